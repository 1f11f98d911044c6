/*
 * Builds a POST request with JSON parsing that sends a delivery id, device token and push type to
 * addWaybillno.action on the API host. Callers fill the three fields through the setters, and
 * initParameter then copies them into the reused parameter map. The parsed
 * DeliveryPushRegisterParser goes to the owning activity, which must be a
 * PushServiceRegisterActivity1 for the cast in requestSuccess to succeed.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.PushServiceRegisterActivity1;
import com.sf.parse.DeliveryPushRegisterParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class DeliveryPushRegisterNetHelper extends ConnectNetHelper {
	private String deliveryId;
	private String deviceToken;
	private String pushType;
	/**
	 * One map for the helper's lifetime: each initParameter call overwrites the same three keys
	 * and returns this same instance.
	 */
	private HashMap<String,String> parameter = new HashMap<String,String>();
	/**
	 * Constants that callers can pass to setPushType; setPushType itself accepts any string.
	 */
	public static final String WHEN_STATUS_CHANGE = "0";
	public static final String WHEN_COMPLETE = "1";
	public DeliveryPushRegisterNetHelper(HeaderInterface header, Activity activity) {
		super(header, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}
	
	public String getDeliveryId() {
		return deliveryId;
	}
	
	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}
	
	public String getDeviceToken() {
		return deviceToken;
	}
	
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	public String getPushType() {
		return pushType;
	}
	
	public void setPushType(String pushType) {
		this.pushType = pushType;
	}
	@Override
	public HashMap<String, String> initParameter() {
		// Fields whose setters were never called go in as null values, which HashMap permits.
		parameter.put("delivery_id", deliveryId);
		parameter.put("device_token", deviceToken);
		parameter.put("push_type", pushType);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new DeliveryPushRegisterParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "addWaybillno.action";
	}

	@Override
	public void requestSuccess(Object object) {
		((PushServiceRegisterActivity1)activity).onRegisterSuccess((DeliveryPushRegisterParser) object);
	}

	 
}
