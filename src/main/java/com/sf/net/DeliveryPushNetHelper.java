/*
 * Reports the device's push token to pushStatus.action under "device_token", implementing the
 * network interface directly instead of extending a helper base class. DeliveryPushParser parses
 * the reply, but both success and failure are ignored. getHeader returns null, so this helper
 * supplies no headers of its own.
 */
package com.sf.net;

import com.sf.parse.DeliveryPushParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelperInterface;
import com.britenix.android.net.ErrorInfo;

import java.util.HashMap;

/**
 * 处理推送信息的网络交易
 */
public class DeliveryPushNetHelper implements ConnectNetHelperInterface {
	
	/** 推送id */
	private String deviceToken;
	/**
	 * The map is reused between calls, and each call overwrites the single token entry with the
	 * current deviceToken.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();
	
	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	
	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("device_token", deviceToken);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new DeliveryPushParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "pushStatus.action";
	}

	@Override
	public void requestSuccess(Object obj) {
		//不需要接收
	}

	@Override
	public HashMap<String, String> getHeader() {
		return null;
	}

	@Override
	public void requestNetDataFail(ErrorInfo arg0) {
	}

}
