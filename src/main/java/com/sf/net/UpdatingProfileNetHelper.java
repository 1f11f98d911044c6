/*
 * Posts profile changes to updateUserInfo.action on the API host. The setters fill the fields,
 * initParameter sends them, UpdatingProfileOSParser reads the JSON answer, and requestSuccess
 * hands it to the screen. UpdatingProfileHKNetHelper reuses this form, URL and parser and
 * overrides only requestSuccess, so any change to the parameters here reaches both.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.UpdatingProfileActivity;
import com.sf.parse.UpdatingProfileOSParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * Saves the profile (name, phone, e-mail) of a mainland user; the answer goes to
 * UpdatingProfileActivity.onUpdateSuccess.
 */
public class UpdatingProfileNetHelper extends ConnectNetHelper {

	/**
	 * The fields are private, so subclasses fill them through these setters; a field left unset is
	 * sent as a null value.
	 */
	private String userId;
	private String trueName;
	private String phone;
	private String email;

	public UpdatingProfileNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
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
		// Only an UpdatingProfileActivity gets the answer; for other activities it is skipped.
		if (activity instanceof UpdatingProfileActivity) {
			((UpdatingProfileActivity) activity).onUpdateSuccess((UpdatingProfileOSParser) obj);
		}
	}
}
