/*
 * Serializable route step of a shipment, with its address, route message and scan time.
 */
package sf.syt.hmt.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpressRouteBean implements Serializable {
	private static final long serialVersionUID = 2012220124845510626L;
	private String address;

	@SerializedName("routeMsg")
	private String routeMsg;

	private String scanDateTime;

	public String getAddress() {
		return address;
	}

	public String getRouteMsg() {
		return routeMsg;
	}

	public String getScanDateTime() {
		return scanDateTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setRouteMsg(String routeMsg) {
		this.routeMsg = routeMsg;
	}

	public void setScanDateTime(String scanDateTime) {
		this.scanDateTime = scanDateTime;
	}

	/**
	 * Joins scan time, route message and address with single spaces, for example "T M A"; a null
	 * field appears as "null".
	 */
	@Override
	public String toString() {
		return scanDateTime + " " + routeMsg + " " + address;
	}
}
