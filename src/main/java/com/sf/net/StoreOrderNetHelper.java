/*
 * Fetches store order data for an OrderStoreActivity and reports back to that same screen. A
 * parsed result goes to its success method as a StoreOrderParser, and a failure passed to
 * requestNetDataFail triggers its netFail. The request parameters are whatever map setMap last
 * stored.
 */
package com.sf.net;

import com.sf.activity.OrderStoreActivity;
import com.sf.parse.StoreOrderParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.ErrorInfo;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

/**
 *  新式商圈网络助手
 *
 */
public class StoreOrderNetHelper extends ConnectNetHelper {

	private HashMap<String, String> map;
	private OrderStoreActivity orderActivity;

	public StoreOrderNetHelper(HeaderInterface headers, OrderStoreActivity activity) {
		super(headers, activity);
		orderActivity = activity;	
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost()+NetInterfaceHelper.STORE_ORDER;
	}

	@Override
	public HashMap<String, String> initParameter() {
		return map;
	}

	@Override
	public void requestSuccess(Object obj) {
		// The cast matches the StoreOrderParser that initParser creates.
		orderActivity.success((StoreOrderParser)obj);
	}

	@Override
	public Object initParser() {
		return new StoreOrderParser();
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}
	
	@Override
	public void requestNetDataFail(ErrorInfo errorInfo) {
		orderActivity.netFail();
	}

}
