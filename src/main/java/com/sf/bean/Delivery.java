/*
 * Gson-mapped delivery record. The SerializedName annotations bind JSON keys such as delivery_id,
 * status_message and router to fields, while alias and sign_time map by their own names. The two
 * conversion methods copy only the id, alias, status and status message into the Delivery types
 * nested in the HomeParser and HomeOSParser results. Routers, sign_time and flag are left behind
 * in both conversions.
 */
package com.sf.bean;

import com.google.gson.annotations.SerializedName;
import com.sf.parse.HomeOSParser;
import com.sf.parse.HomeParser;

import java.util.List;

public class Delivery {

	@SerializedName("delivery_id")
	private String deliveryId;
	@SerializedName("delivery_status")
	private String deliveryStatus;
	private String alias;
	@SerializedName("status_message")
	private String statusMessage;
	@SerializedName("router")
	private List<Router> routers;
	private String sign_time;
	/**
	 * Public and not transient, so Gson maps it under the key flag. No method here reads or writes
	 * it.
	 */
	public boolean flag;
	
	public String getSign_time() {
		return sign_time;
	}

	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}

	public String getDeliveryId() {
		return deliveryId;
	}

	public String getDeliveryStatus() {
		return deliveryStatus;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public List<Router> getRouters() {
		return routers;
	}

	public String getAlias() {
		return alias;
	}

	public void setDeliveryId(String deliveryId) {
		this.deliveryId = deliveryId;
	}

	public void setDeliveryStatus(String deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public void setRouters(List<Router> routers) {
		this.routers = routers;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Returns a fresh copy on each call, so later changes to this Delivery do not reach it.
	 */
	public HomeParser.Result.Delivery toDeliveryOfHomeParser() {
		HomeParser.Result.Delivery d = new HomeParser.Result.Delivery();
		d.setDeliveryId(deliveryId);
		d.setAlias(alias);
		d.setDeliveryStatus(deliveryStatus);
		d.setStatusMessage(statusMessage);
		return d;
	}
	public HomeOSParser.Result.Delivery toDeliveryOfHomeOSParser() {
		HomeOSParser.Result.Delivery d = new HomeOSParser.Result.Delivery();
		d.setDeliveryId(deliveryId);
		d.setAlias(alias);
		d.setDeliveryStatus(deliveryStatus);
		d.setStatusMessage(statusMessage);
		return d;
	}

}
