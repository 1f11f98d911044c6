/*
 * Fetches one order's details by POST from the orderInfoV2_2 action and parses the JSON reply with
 * OrderDetailParser. initParameter reads the order id at the moment it is called, and on success
 * the result goes to the host activity's onRetrieveSuccess.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.OrderDetailActivity;
import com.sf.parse.OrderDetailParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class OrderDetailNetHelper extends ConnectNetHelper {

	private String orderId;

	/**
	 * Reused map holding only the order_id key, which is rewritten on each initParameter call.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();

	public OrderDetailNetHelper(HeaderInterface headerInterface,
			Activity activity) {
		super(headerInterface, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public Object initParser() {
		return new OrderDetailParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "orderInfoV2_2.action";
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("order_id", orderId);
		return parameter;
	}

	/**
	 * Casts the constructor's activity to OrderDetailActivity, so any other Activity type throws
	 * ClassCastException here.
	 */
	@Override
	public void requestSuccess(Object result) {
		((OrderDetailActivity) activity)
				.onRetrieveSuccess((OrderDetailParser) result);
	}

}
