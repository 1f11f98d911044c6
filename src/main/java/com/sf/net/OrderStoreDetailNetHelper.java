/*
 * Retrieves the detail record for the id held in orderId by GET from the server host's
 * STORE_ORDER_DETAIL_URL. OrderStoreDetailParser reads the JSON reply, and
 * OrderStoreDetailActivity receives it through onRetrieveSuccess.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.OrderStoreDetailActivity;
import com.sf.parse.OrderStoreDetailParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 获取代收信息id的详细信息接口
 * 
 * 
 */
public class OrderStoreDetailNetHelper extends ConnectNetHelper {

	private String orderId;

	private HashMap<String, String> parameter = new HashMap<String, String>();

	public OrderStoreDetailNetHelper(HeaderInterface headerInterface,
			Activity activity) {
		super(headerInterface, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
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
		return new OrderStoreDetailParser();
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost()
				+ NetInterfaceHelper.STORE_ORDER_DETAIL_URL;
	}

	@Override
	public HashMap<String, String> initParameter() {
		// The id field is sent under the key bno, not order_id as in the order detail request.
		parameter.put("bno", orderId);
		return parameter;
	}

	/**
	 * Requires the constructor's activity to be an OrderStoreDetailActivity; otherwise the cast
	 * throws ClassCastException.
	 */
	@Override
	public void requestSuccess(Object result) {
		((OrderStoreDetailActivity) activity)
				.onRetrieveSuccess((OrderStoreDetailParser) result);
	}

}
