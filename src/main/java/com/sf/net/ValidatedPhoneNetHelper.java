/*
 * Requests a phone verification code by POSTing a mobile number, a timestamp and an encrypt value,
 * and parses the JSON reply with an UpdatingProfileParser. The state given at construction names
 * the screen that receives the result, so one helper serves three activities. Setters fill the
 * fields, and initParameter copies them into the map when the request is built.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.MySFActivity;
import com.sf.activity.UpdatingProfileActivity;
import com.sf.activity.ValidatedPhoneActivity;
import com.sf.parse.UpdatingProfileParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * @category 获取手机验证码网络帮助类
 * 
 */
public class ValidatedPhoneNetHelper extends ConnectNetHelper {
	
	private String mobile;
	private String userId;
	private String timestamp;
	private String encrypt;
	/**
	 * Selects the callback in requestSuccess: 0 for MySFActivity, 1 for UpdatingProfileActivity, 2
	 * for ValidatedPhoneActivity.
	 */
	private int state;
	
	private HashMap<String, String> parameter = new HashMap<String, String>();
	
	public ValidatedPhoneNetHelper(HeaderInterface headers, Activity activity,int state) {
		super(headers,activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
		this.state = state;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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
		// Only mobile, timestamp and encrypt go into the map; it is reused, so each call
		// overwrites these keys and an unset field is stored as null.
		parameter.put("mobile", mobile);
		parameter.put("timestamp", timestamp);
		parameter.put("encrypt",encrypt);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new UpdatingProfileParser();
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + NetInterfaceHelper.VALIDATE_PHONE_URL;
	}

	@Override
	public void requestSuccess(Object obj) {
		// Each case casts the activity without a check, so state and activity type must match or a
		// ClassCastException follows; any other state does nothing.
		switch (state) {
		case 0:
			((MySFActivity)activity).onValidatedSuccess((UpdatingProfileParser)obj);
			break;
		case 1:
			((UpdatingProfileActivity)activity).onValidatedSuccess((UpdatingProfileParser)obj);
			break;
		case 2:
			((ValidatedPhoneActivity)activity).afreshOnValidatedSuccess((UpdatingProfileParser)obj);
			break;
		default:
			break;
		}
	}

}
