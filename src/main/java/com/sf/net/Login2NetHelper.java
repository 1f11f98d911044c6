package com.sf.net;

import android.app.Activity;

import com.sf.activity.LoginActivity;
import com.sf.parse.Login2Parser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * Signs in a mainland user (the ticket request): user name, password, time stamp and the MD5 of
 * user name + password + time stamp + "key". The session cookie comes back in the response headers;
 * the answer goes to LoginActivity.onLoginSuccess.
 */
public class Login2NetHelper extends ConnectNetHelper {

	private String username;
	private String password;
	private String timestamp;
	private String encrypt;

	public Login2NetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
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
		parameter.put("username", username);
		parameter.put("password", password);
		parameter.put("timestamp", timestamp);
		parameter.put("encrypt", encrypt);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new Login2Parser();
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + NetInterfaceHelper.LOGIN_URL;
	}

	@Override
	public void requestSuccess(Object obj) {
		if (activity instanceof LoginActivity) {
			((LoginActivity) activity).onLoginSuccess((Login2Parser) obj);
		}
	}
}
