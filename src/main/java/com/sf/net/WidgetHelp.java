/*
 * Fetches home page data by POSTing the user id, delivery ids and a fixed command type to
 * findHomepageInfoV2_2.action, then parses the reply with a HomeParser built with false. It is
 * constructed from headers alone, with no Activity.
 */
package com.sf.net;

import com.sf.parse.HomeParser;
import com.sf.tools.AppHelper;
import com.sf.tools.WidgetNetHelp;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 组件网络助手
 *
 */
public class WidgetHelp extends WidgetNetHelp {
	
	private String userId;
	private String deliveryids;
	private HashMap<String,String> parameter = new HashMap<String, String>();
	/**
	 * Sent as cmd_type on every request; it is static and never reassigned here, so all instances
	 * send the same value.
	 */
	private static String CMD_TYPR = "2";

	public WidgetHelp(HashMap<String, String> headers) {
		super(headers);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}
	
	public String getDeliveryids() {
		return deliveryids;
	}

	public void setDeliveryids(String deliveryids) {
		this.deliveryids = deliveryids;
	}


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("userid", userId);
		parameter.put("deliveryids", deliveryids);
		parameter.put("cmd_type",CMD_TYPR);
		return parameter;
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "findHomepageInfoV2_2.action";
	}

	@Override
	public void requestSuccess(Object obj) {
	}

	@Override
	public Object initParser() {
		return new HomeParser(false);
	}
}
