/*
 * Holds one route entry, a scan time, a message and an address, as strings. It is Serializable and
 * prints the three values space-separated in toString.
 */
package sf.syt.cn.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 快递单路由信息
 */
public class ExpressRouteBean implements Serializable {
	/**
	 * Fixed version id; changing it stops previously serialized instances from deserializing into
	 * this class.
	 */
	private static final long serialVersionUID = -231459344242180071L;
	private String scanDateTime; // 路由时间

	/**
	 * The Gson name matches the field, so renaming the field still keeps the JSON key routeMsg;
	 * the other two fields map by their own names.
	 */
	@SerializedName("routeMsg")
	private String routeMsg; // 路由描述
	private String address;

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
	 * Joins the values with single spaces and prints nulls literally: time "T", message "M" and no
	 * address give "T M null".
	 */
	@Override
	public String toString() {
		return scanDateTime + " " + routeMsg + " " + address;
	}
}
