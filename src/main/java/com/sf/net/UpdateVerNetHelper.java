/*
 * Checks for an app version update by POSTing to checkVersion.action and hands the parsed
 * UpdateVersionParser to the screen that started the check. The page number given at construction
 * picks that screen: 0 for HomeActivity or WelcomActivity, 1 for SetActivity, 2 for
 * HomeOSActivity.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.HomeActivity;
import com.sf.activity.HomeOSActivity;
import com.sf.activity.SetActivity;
import com.sf.activity.WelcomActivity;
import com.sf.parse.UpdateVersionParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * @category 检测版本更新网络助手
 * 
 */
public class UpdateVerNetHelper extends ConnectNetHelper {

	/**
	 * Nothing in this class adds entries, so initParameter returns this map empty.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();
	private int page;

	public UpdateVerNetHelper(HeaderInterface headers, Activity activity,
			int page) {
		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
		this.page = page;
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "checkVersion.action";
	}

	@Override
	public HashMap<String, String> initParameter() {
		return parameter;
	}

	@Override
	public void requestSuccess(Object obj) {
		// With page 0 the activity's type decides the target; a page-0 activity of another type,
		// or a page other than 0, 1 or 2, gets no callback. Pages 1 and 2 cast without checking,
		// so a mismatched activity throws ClassCastException.
		if (page == 0) {
			if (activity instanceof HomeActivity) {
				((HomeActivity) activity).postSuccess((UpdateVersionParser) obj);
			} else if (activity instanceof WelcomActivity) {
				((WelcomActivity) activity)
						.postSuccess((UpdateVersionParser) obj);
			}
		} else if (page == 1) {
			((SetActivity) activity).postSuccess((UpdateVersionParser) obj);
		}else if (page == 2) {
			((HomeOSActivity) activity).postSuccess((UpdateVersionParser) obj);
		}
	}

	@Override
	public Object initParser() {
		return new UpdateVersionParser();
	}
}
