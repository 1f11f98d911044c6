/*
 * Builds a JSON-parsed POST to the changeOrder action that either reminds about an order or
 * cancels it. Callers set the order id, user id, command type and reason through the setters.
 * initParameter copies them into one reused map, and OrderCancelOrRemindParser reads the reply.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.parse.OrderCancelOrRemindParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 订单催单或取消
 * 
 */
public class OrderCancelOrRemindNetHelper extends ConnectNetHelper {
	// 催单
	public final static String REMIND = "2";
	// 取消
	public final static String CANCEL = "3";

	/**
	 * One map is reused for every request. initParameter always writes the same four keys, so a
	 * second call replaces the earlier values rather than adding entries.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();

	private String orderId;
	private String userId;
	/**
	 * Sent as cmd_type. The REMIND ("2") and CANCEL ("3") constants are the values this class
	 * defines for it.
	 */
	private String cmdType;
	private String cancelReason;
	
	public OrderCancelOrRemindNetHelper(HeaderInterface headerInterface,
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCmdType() {
		return cmdType;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Fields that were never set go in as null values, which HashMap accepts.
		parameter.put("order_id", orderId);
		parameter.put("userid", userId);
		parameter.put("cmd_type", cmdType);
		parameter.put("cancel_reason", cancelReason);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new OrderCancelOrRemindParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "changeOrder.action";
	}

	@Override
	public void requestSuccess(Object result) {
		
	}

}
