/*
 * Posts a username and password to mobileLogin.action and delivers the LoginParser result to the
 * LoginActivity that started the request. Both setters should be called before the request builds
 * its parameters.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.LoginActivity;
import com.sf.parse.LoginParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class LoginNetHelper extends ConnectNetHelper {

	private String userName;
	private String password;
	private HashMap<String, String> parameter = new HashMap<String, String>();

	public LoginNetHelper(HeaderInterface headers, Activity context) {
		super(headers, context);
		// POST keeps the credentials in the request body rather than in the URL, and the reply is
		// parsed as JSON.
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Both entries are rewritten on every call, so the current field values are sent; a setter
		// that was never called leaves its key with a null value.
		parameter.put("username", userName);
		parameter.put("password", password);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new LoginParser();
	}

	@Override
	public String initServerUrl() {
		return new StringBuilder(String.valueOf(AppHelper.getApiHost())).append("mobileLogin.action").toString();
	}

	/**
	 * The inherited activity is cast here, so the helper must be built with a LoginActivity or a
	 * ClassCastException is thrown when the response arrives.
	 */
	@Override
	public void requestSuccess(Object obj) {
		((LoginActivity) activity).onLoginSuccess((LoginParser) obj);
	}

}
