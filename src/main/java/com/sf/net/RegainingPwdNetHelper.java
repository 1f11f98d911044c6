/*
 * Starts password recovery for a user name by POST to the findUserPassword action. It reads the
 * JSON reply with RegainingPwdParser and passes it to RegainingPasswordActivity.onSubmitSuccess.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.RegainingPasswordActivity;
import com.sf.parse.RegainingPwdParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 找回密码接口
 * 
 */
public class RegainingPwdNetHelper extends ConnectNetHelper {

	/**
	 * Single map reused by initParameter, which rewrites its one username key on each call.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();

	/**
	 * Sent as username; it is null if setUserName was not called.
	 */
	private String userName;

	public RegainingPwdNetHelper(HeaderInterface headerInterface,
			Activity activity) {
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

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("username", userName);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new RegainingPwdParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "findUserPassword.action";
	}

	/**
	 * Relies on the constructor's activity being a RegainingPasswordActivity; any other type makes
	 * the cast throw.
	 */
	@Override
	public void requestSuccess(Object result) {
		((RegainingPasswordActivity) activity)
				.onSubmitSuccess((RegainingPwdParser) result);
	}

}
