package com.sf.net;

import android.app.Activity;

import com.sf.activity.RegisterCnActivity;
import com.sf.parse.VerifyParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * Asks for an SMS captcha for registering a mobile number (signed with the MD5 of mobile + time
 * stamp + key); the session cookie comes back in the response headers and the answer goes to
 * RegisterCnActivity.onVerifySuccess.
 */
public class VerifyNetHelper extends ConnectNetHelper {

	private String mobile;
	private String timestamp;
	private String encrypt;

	public VerifyNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("mobile", mobile);
		parameter.put("timestamp", timestamp);
		parameter.put("encrypt", encrypt);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new VerifyParser();
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + NetInterfaceHelper.MEM_CAPTCHA;
	}

	@Override
	public void requestSuccess(Object obj) {
		if (activity instanceof RegisterCnActivity) {
			((RegisterCnActivity) activity).onVerifySuccess((VerifyParser) obj);
		}
	}
}
