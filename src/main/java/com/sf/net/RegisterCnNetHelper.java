/*
 * Posts a registration to the server host's MEM_MOBILE path. The setters fill six fields,
 * initParameter sends them as they stand, RegisterCnParser reads the JSON answer, and
 * requestSuccess passes it to RegisterCnActivity. This class neither computes the signature nor
 * compares the two passwords; the caller must supply an encrypt value built from the same user
 * name, passwords, captcha and timestamp that are sent.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.RegisterCnActivity;
import com.sf.parse.RegisterCnParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * Registers a mainland user by mobile number (user name), password twice and the SMS captcha,
 * signed with the MD5 of those + time stamp + key; the answer goes to
 * RegisterCnActivity.onRegisterSuccess.
 */
public class RegisterCnNetHelper extends ConnectNetHelper {

	private String userName;
	private String password;
	private String repassword;
	private String captcha;
	/**
	 * timestamp and encrypt are forwarded untouched, and the signature covers the timestamp, so a
	 * new timestamp needs a new encrypt.
	 */
	private String timestamp;
	private String encrypt;

	public RegisterCnNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRepassword(String repassword) {
		this.repassword = repassword;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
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
		parameter.put("username", userName);
		parameter.put("password", password);
		// repassword is sent as given; nothing in this class checks it against password.
		parameter.put("repassword", repassword);
		parameter.put("captcha", captcha);
		parameter.put("timestamp", timestamp);
		parameter.put("encrypt", encrypt);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new RegisterCnParser();
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + NetInterfaceHelper.MEM_MOBILE;
	}

	@Override
	public void requestSuccess(Object obj) {
		// Answers for any other activity are dropped; obj is cast to the RegisterCnParser made by
		// initParser.
		if (activity instanceof RegisterCnActivity) {
			((RegisterCnActivity) activity).onRegisterSuccess((RegisterCnParser) obj);
		}
	}
}
