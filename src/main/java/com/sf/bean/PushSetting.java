/*
 * Push-notification preference for one delivery: the device token to notify and a pushType code.
 */
package com.sf.bean;

public class PushSetting {
	/**
	 * These are the two pushType codes named here. Nothing in this class checks pushType against
	 * them.
	 */
	public static final String ONLY_AFTER_RECEIVED = "1";
	public static final String WHENEVER_STATUS_CHANGED = "0"; 
	private String deliverId;

	private String deviceToken;
	private String pushType;

	public PushSetting(){
		
	}
	/**
	 * Stores the three values as given, without validation.
	 */
	public PushSetting(String deliverId,String deviceToken,String pushType){
		this.deliverId=deliverId;
		this.deviceToken=deviceToken;
		this.pushType=pushType;
	}
	public String getDeliverId() {
		return deliverId;
	}

	public void setDeliverId(String deliverId) {
		this.deliverId = deliverId;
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

}
