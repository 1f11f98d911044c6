/*
 * Posts a waybill number to the satisfaction-lookup endpoint and returns the parsed JSON result to
 * a ServiceFeedbackActivity through onCheckSuccess. deliveryId must be set before the request,
 * because initParameter copies it only when called.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.ServiceFeedbackActivity;
import com.sf.parse.ServiceFeedbackCheckParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
*@类描述：电子回单查询时request服务类
*/

public class ServiceFeedbackCheckNetHelper extends ConnectNetHelper {
	private String deliveryId;					// 运单号
	/**
	 * Created once in the constructor and reused on every call, so a repeat request overwrites the
	 * same "delivery_id" key rather than adding a new entry.
	 */
	private HashMap<String, String> parameter;	// 放置参数

	/**
	 * The activity must be a ServiceFeedbackActivity, or the cast in requestSuccess throws
	 * ClassCastException.
	 */
	public ServiceFeedbackCheckNetHelper(HeaderInterface headerface, Activity activity) {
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
		return new ServiceFeedbackCheckParser();
	}

	@Override
	public String initServerUrl() {
		// The path has no leading slash, so any separator has to come from the host value.
		return AppHelper.getApiHost() + "findEmpSatisfaction.action";
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("delivery_id", deliveryId);
		return parameter;
	}

	/**
	 * Uses the activity field inherited from ConnectNetHelper, cast back to the type given to the
	 * constructor.
	 */
	@Override
	public void requestSuccess(Object obj) {
		((ServiceFeedbackActivity)activity).onCheckSuccess((ServiceFeedbackCheckParser)obj);
	}
}
