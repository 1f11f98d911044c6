/*
 * Sends the same four fields as DeviceTokenNetHelper (userid, devicetoken, timestamp, encrypt) by
 * POST to the phone-validation login URL, and parses the JSON reply into a LoginParser. Unlike
 * that helper it has no type switch: the result always goes to the owning activity's
 * onDeviceTokenSuccess, so the activity must be a RegisterActivity. Fields are copied into the
 * reused parameter map only when initParameter runs, so the setters have to be called first.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.RegisterActivity;
import com.sf.parse.LoginParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class DeviceTokenRegNetHelper extends ConnectNetHelper {

	private String userId;
	private String devicetoken;
	private String timestamp;
	private String encrypt;
	/**
	 * Kept for the helper's lifetime; each initParameter call rewrites the same four keys instead
	 * of building a new map.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();

	public DeviceTokenRegNetHelper(HeaderInterface header, Activity activity) {
		super(header, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(String devicetoken) {
		this.devicetoken = devicetoken;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("userid", userId);
		parameter.put("devicetoken", devicetoken);
		parameter.put("timestamp", timestamp);
		parameter.put("encrypt", encrypt);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new LoginParser();
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost()
				+ NetInterfaceHelper.LOGIN_VALIDATE_PHONE_URL;
	}

	@Override
	public void requestSuccess(Object object) {
		((RegisterActivity) activity)
				.onDeviceTokenSuccess((LoginParser) object);
	}

}
