/*
 * Submits an order to the same addOrderAndWaybill.action endpoint as FillOrderNetHelper, with a
 * caller-built map passed in through setMap and a FillOrderParser for the reply. Success and
 * network failure are both sent to the FillOrdersOSActivity held in orderActivity. The HTTP method
 * and parse type are left at the base class defaults.
 */
package com.sf.net;

import com.sf.activity.FillOrdersOSActivity;
import com.sf.parse.FillOrderParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.ErrorInfo;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class FillOrderNetOSHelper extends ConnectNetHelper {

	private HashMap<String, String> map;
	private FillOrdersOSActivity orderActivity;

	public FillOrderNetOSHelper(HeaderInterface header, FillOrdersOSActivity activity) {
		super(header, activity);
		this.orderActivity = activity;
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "addOrderAndWaybill.action";

	}

	@Override
	public HashMap<String, String> initParameter() {

		return map;
	}

	@Override
	public void requestSuccess(Object object) {
		orderActivity.success((FillOrderParser) object);

	}

	@Override
	public Object initParser() {
		return new FillOrderParser();
	}

	/**
	 * Keeps the caller's map by reference; until this is called, initParameter returns null.
	 */
	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	@Override
	public void requestNetDataFail(ErrorInfo errorInfo) {
		orderActivity.netFail();
	}

}
