/*
 * Posts a rating for a waybill, made up of the waybill number, a level and a who value, to the
 * satisfaction-assessment endpoint. The JSON reply is parsed by ServiceFeedbackOSParser and handed
 * to ServiceFeedbackOSActivity.onFeedbackSuccess. All three fields must be set before
 * initParameter runs, because it reads them only when it is called.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.ServiceFeedbackOSActivity;
import com.sf.parse.ServiceFeedbackOSParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
*@类描述：电子回单评价时request服务类
*/

public class ServiceFeedbackOSNetHelper extends ConnectNetHelper {
	private String deliveryId;
	/**
	 * Passed through unchanged under "level"; the setter does not validate it.
	 */
	private String level;
	private String who;
	/**
	 * One map for the helper's lifetime, so later calls overwrite the three keys; unset fields are
	 * stored as null values.
	 */
	private HashMap<String, String> parameter;	// 放置参数

	/**
	 * The activity passed here must be a ServiceFeedbackOSActivity, or the cast in requestSuccess
	 * fails.
	 */
	public ServiceFeedbackOSNetHelper(HeaderInterface headerface, Activity activity) {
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
		// Same endpoint as ServiceFeedbackNetHelper; only the parser and the callback activity
		// differ.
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
		((ServiceFeedbackOSActivity)activity).onFeedbackSuccess((ServiceFeedbackOSParser)obj);
	}

	@Override
	public Object initParser() {
		return new ServiceFeedbackOSParser();
	}
}
