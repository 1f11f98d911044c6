package com.sf.net;

import android.app.Activity;

import com.sf.activity.UpdatingProfileHKActivity;
import com.sf.parse.UpdatingProfileOSParser;
import com.britenix.android.net.HeaderInterface;

/**
 * Saves the profile (name, phone, e-mail) of a user outside the mainland, as UpdatingProfileNetHelper
 * does; the answer goes to UpdatingProfileHKActivity.onUpdateSuccess.
 */
public class UpdatingProfileHKNetHelper extends UpdatingProfileNetHelper {

	public UpdatingProfileHKNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
	}

	@Override
	public void requestSuccess(Object obj) {
		if (activity instanceof UpdatingProfileHKActivity) {
			((UpdatingProfileHKActivity) activity).onUpdateSuccess((UpdatingProfileOSParser) obj);
		}
	}
}
