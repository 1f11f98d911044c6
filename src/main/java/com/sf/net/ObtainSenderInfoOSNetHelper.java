/*
 * Requests the order page's sender information and passes the parsed ObtainSenderInfoParser back
 * to the FillOrdersOSActivity given at construction. The URL is the API host plus the
 * getOrderpageInfo action, and the parameters are whatever map setMap supplied.
 */
package com.sf.net;

import com.sf.activity.FillOrdersOSActivity;
import com.sf.parse.ObtainSenderInfoParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

/**
 * 获取下单页发件人资料接口
 *
 */
public class ObtainSenderInfoOSNetHelper extends ConnectNetHelper{

	private HashMap<String, String> map;
	private FillOrdersOSActivity orderActivity;
	
	public ObtainSenderInfoOSNetHelper(HeaderInterface headerInterface,
			FillOrdersOSActivity activity) {
		super(headerInterface, activity);
		orderActivity = activity;
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "getOrderpageInfo.action";
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Returns the map last given to setMap, or null if setMap was never called.
		return map;
	}

	@Override
	public void requestSuccess(Object result) {
		orderActivity.obtainSendersuccess((ObtainSenderInfoParser)result);
		
	}

	@Override
	public Object initParser() {
		return new ObtainSenderInfoParser();
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}
	
	
}
