/*
 * Registers a new account by POST to the mobileRegister action with a user name and password. The
 * JSON reply is parsed through RegisterParser and handed to RegisterActivity.onRegisterSuccess.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.RegisterActivity;
import com.sf.parse.RegisterParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 注册接口
 * 
 */
public class RegisterNetHelper extends ConnectNetHelper {

	/**
	 * Reused map; each initParameter call overwrites the username and password keys with the
	 * current fields.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();

	private String userName;
	private String password;

	public RegisterNetHelper(HeaderInterface headerInterface, Activity activity) {
		super(headerInterface, activity);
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
		// Values go in as they were set. Null fields become null entries, and nothing is checked
		// here.
		parameter.put("username", userName);
		parameter.put("password", password);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new RegisterParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "mobileRegister.action";
	}

	/**
	 * The activity passed in must be a RegisterActivity; otherwise the cast throws
	 * ClassCastException.
	 */
	@Override
	public void requestSuccess(Object result) {
		((RegisterActivity) activity)
				.onRegisterSuccess((RegisterParser) result);
	}

}
