/*
 * Posts a waybill number to the satisfaction-lookup endpoint and returns the JSON result, parsed
 * by ServiceFeedbackOSCheckParser, to a ServiceFeedbackOSActivity through onCheckSuccess.
 * deliveryId must be set first, because initParameter reads it only when it is called.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.ServiceFeedbackOSActivity;
import com.sf.parse.ServiceFeedbackOSCheckParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
*@类描述：电子回单查询时request服务类
*/

public class ServiceFeedbackCheckOSNetHelper extends ConnectNetHelper {
	private String deliveryId;					// 运单号
	/**
	 * Built once in the constructor and reused, so each call overwrites the single "delivery_id"
	 * entry instead of adding another.
	 */
	private HashMap<String, String> parameter;	// 放置参数

	/**
	 * The activity passed here must be a ServiceFeedbackOSActivity, or the cast in requestSuccess
	 * fails with ClassCastException.
	 */
	public ServiceFeedbackCheckOSNetHelper(HeaderInterface headerface, Activity activity) {
		super(headerface, activity);
		parameter = new HashMap<String, String>();
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public String getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}

	@Override
	public Object initParser() {
		return new ServiceFeedbackOSCheckParser();
	}

	@Override
	public String initServerUrl() {
		// Uses the same endpoint as ServiceFeedbackCheckNetHelper; only the parser and the
		// callback activity differ.
		return AppHelper.getApiHost() + "findEmpSatisfaction.action";
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("delivery_id", deliveryId);
		return parameter;
	}

	/**
	 * The parser cast holds because initParser returns a ServiceFeedbackOSCheckParser.
	 */
	@Override
	public void requestSuccess(Object obj) {
		((ServiceFeedbackOSActivity)activity).onCheckSuccess((ServiceFeedbackOSCheckParser)obj);
	}
}
