package com.sf.net;

import android.app.Activity;

import com.sf.activity.UpdatingProfileHKActivity;
import com.sf.parse.UpdatingProfileOSParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

/**
 * Saves the profile (name, phone, e-mail) of a user outside the mainland; the answer goes to
 * UpdatingProfileHKActivity.onUpdateSuccess.
 */
public class UpdatingProfileHKNetHelper extends ConnectNetHelper {

	private String userId;
	private String trueName;
	private String phone;
	private String email;

	public UpdatingProfileHKNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
		setHttpType(2);
		setParseType(100);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("userid", userId);
		parameter.put("true_name", trueName);
		parameter.put("phone", phone);
		parameter.put("email", email);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new UpdatingProfileOSParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "updateUserInfo.action";
	}

	@Override
	public void requestSuccess(Object obj) {
		if (activity instanceof UpdatingProfileHKActivity) {
			((UpdatingProfileHKActivity) activity).onUpdateSuccess((UpdatingProfileOSParser) obj);
		}
	}
}
