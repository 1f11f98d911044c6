/*
 * Posts a user id, device token, timestamp and encrypt value to the phone-validation login URL on
 * the server host, and parses the JSON reply with a LoginParser. The type string given to the
 * constructor decides which screen receives the parsed result, so the Activity passed in must
 * match it: a LoginActivity for "0", a ValidatedPhoneActivity for "1" and a RegisterCnActivity for
 * "2". Setters must run before initParameter, which reads the four fields at that moment into a
 * map the helper keeps for its whole life.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.LoginActivity;
import com.sf.activity.RegisterCnActivity;
import com.sf.activity.ValidatedPhoneActivity;
import com.sf.parse.LoginParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class DeviceTokenNetHelper extends ConnectNetHelper {
	/**
	 * Fixed at construction; any value other than "0", "1" or "2" makes requestSuccess drop the
	 * result without calling any screen.
	 */
	private String type;
	private String userId;
	private String devicetoken;
	private String timestamp;
	private String encrypt;
	private HashMap<String, String> parameter = new HashMap<String, String>();

	public DeviceTokenNetHelper(HeaderInterface header, Activity activity,
			String type) {
		super(header, activity);
		this.type = type;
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
		// Uses the same endpoint and parser as DeviceTokenRegNetHelper; only the routing of the
		// success result differs.
		return NetInterfaceHelper.getServerHost()
				+ NetInterfaceHelper.LOGIN_VALIDATE_PHONE_URL;
	}

	@Override
	public void requestSuccess(Object object) {
		// type selects the calling screen: 0 login, 1 phone validation, 2 registration
		if ("0".equals(type)) {
			((LoginActivity) activity)
					.onDeviceTokenSuccess((LoginParser) object);
		} else if ("1".equals(type)) {
			((ValidatedPhoneActivity) activity)
					.onDeviceTokenSuccess((LoginParser) object);
		} else if ("2".equals(type)) {
			((RegisterCnActivity) activity)
					.onDeviceTokenSuccess((LoginParser) object);
		}

	}

}
