/*
 * Submits an order to addOrderAndWaybill.action on the API host, using a parameter map that the
 * caller builds entirely and passes in through setMap. Both success and network failure go to the
 * FillOrdersActivity kept in orderActivity. The HTTP method and parse type are not set here, so
 * the base class defaults apply.
 */
package com.sf.net;

import com.sf.activity.FillOrdersActivity;
import com.sf.parse.FillOrderParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.ErrorInfo;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class FillOrderNetHelper extends ConnectNetHelper {

	private HashMap<String, String> map;
	private FillOrdersActivity orderActivity;

	public FillOrderNetHelper(HeaderInterface header, FillOrdersActivity activity) {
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
	 * Stores the caller's map by reference, so the caller's later changes show up in
	 * initParameter; until this is called, initParameter returns null.
	 */
	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	@Override
	public void requestNetDataFail(ErrorInfo errorInfo) {
		orderActivity.netFail();
	}

}
