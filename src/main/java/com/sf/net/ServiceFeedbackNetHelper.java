/*
 * Posts a rating for a waybill, made up of the waybill number, a level and a who value, to the
 * satisfaction-assessment endpoint. The JSON reply is parsed by ServiceFeedbackParser and passed
 * to ServiceFeedbackActivity.onFeedbackSuccess. All three fields must be set before initParameter
 * runs, since it reads them only at call time.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.ServiceFeedbackActivity;
import com.sf.parse.ServiceFeedbackParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
*@类描述：电子回单评价时request服务类
*/

public class ServiceFeedbackNetHelper extends ConnectNetHelper {
	private String deliveryId;
	/**
	 * Sent as given under "level"; nothing here checks its value.
	 */
	private String level;
	private String who;
	/**
	 * Reused across calls, so each request overwrites the same three keys; a field left unset goes
	 * in as a null value.
	 */
	private HashMap<String, String> parameter;	// 放置参数

	/**
	 * The activity must be a ServiceFeedbackActivity, or the cast in requestSuccess throws
	 * ClassCastException.
	 */
	public ServiceFeedbackNetHelper(HeaderInterface headerface, Activity activity) {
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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getWho() {
		return who;
	}

	public void setWho(String who) {
		this.who = who;
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "assessEmpSatisfaction.action";
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("delivery_id", deliveryId);
		parameter.put("level", level); 
		parameter.put("who", who);
		return parameter;
	}

	@Override
	public void requestSuccess(Object obj) {
		((ServiceFeedbackActivity)activity).onFeedbackSuccess((ServiceFeedbackParser)obj);
	}

	@Override
	public Object initParser() {
		return new ServiceFeedbackParser();
	}
}
