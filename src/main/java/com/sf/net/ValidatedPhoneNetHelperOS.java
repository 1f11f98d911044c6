/*
 * Posts the typed captcha to VALIDATE_PHONE_URL_OS on the server host. UpdatingProfileParser reads
 * the JSON answer, and requestSuccess passes it to the screen.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.ValidatedPhoneActivity;
import com.sf.parse.UpdatingProfileParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * Confirms the logged-in user's mobile with the SMS captcha (the user is known by the session
 * cookie); the answer goes to ValidatedPhoneActivity.onValidatedSuccess.
 */
public class ValidatedPhoneNetHelperOS extends ConnectNetHelper {

	private String captcha;

	public ValidatedPhoneNetHelperOS(HeaderInterface headers, Activity activity) {
		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> parameter = new HashMap<String, String>();
		// The captcha is the only form field, and an unset captcha goes as a null value; with no
		// user id sent, the request relies on the session from an earlier sign-in.
		parameter.put("captcha", captcha);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new UpdatingProfileParser();
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + NetInterfaceHelper.VALIDATE_PHONE_URL_OS;
	}

	@Override
	public void requestSuccess(Object obj) {
		// Answers for any activity other than ValidatedPhoneActivity are dropped; obj is cast to
		// the UpdatingProfileParser made by initParser.
		if (activity instanceof ValidatedPhoneActivity) {
			((ValidatedPhoneActivity) activity).onValidatedSuccess((UpdatingProfileParser) obj);
		}
	}
}
