/*
 * Holds one waybill's details, including its list of route steps, as a Serializable bean. Gson
 * binds that list to the JSON key router. Besides getters and setters, it derives one flag,
 * isShowReserveSeekInfo, from reserveStatus.
 */
package sf.syt.hmt.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WaybillDetailBean implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 6680297201309776560L;
	private String destCityName;
	private String exceptTime;
	private String reserveSeekInfo;
	private String reserveStatus;

	/**
	 * Gson reads and writes this list under the name router rather than routesBeans. The Java
	 * field can be renamed, but the annotation value must match the JSON, and if the key is absent
	 * the list stays null.
	 */
	@SerializedName("router")
	private ArrayList<ExpressRouteBean> routesBeans;
	private String sourceCityName;
	private String waybillMessage;
	private String waybillNo;
	private String waybillStatus;

	public String getDestCityName() {
		return destCityName;
	}

	public String getExceptTime() {
		return exceptTime;
	}

	public String getReserveSeekInfo() {
		return reserveSeekInfo;
	}

	public String getReserveStatus() {
		return reserveStatus;
	}

	public ArrayList<ExpressRouteBean> getRoutesBeans() {
		return routesBeans;
	}

	public String getSourceCityName() {
		return sourceCityName;
	}

	public String getWaybillMessage() {
		return waybillMessage;
	}

	public String getWaybillNo() {
		return waybillNo;
	}

	public String getWaybillStatus() {
		return waybillStatus;
	}

	/**
	 * True only when reserveStatus is exactly "0" or "1". Calling equals on the constants means a
	 * null status returns false without an exception, and "2" or " 1" also give false.
	 */
	public boolean isShowReserveSeekInfo() {
		return "0".equals(reserveStatus) || "1".equals(reserveStatus);
	}

	public void setDestCityName(String destCityName) {
		this.destCityName = destCityName;
	}

	public void setExceptTime(String exceptTime) {
		this.exceptTime = exceptTime;
	}

	public void setReserveSeekInfo(String reserveSeekInfo) {
		this.reserveSeekInfo = reserveSeekInfo;
	}

	public void setReserveStatus(String reserveStatus) {
		this.reserveStatus = reserveStatus;
	}

	public void setRoutesBeans(ArrayList<ExpressRouteBean> routesBeans) {
		this.routesBeans = routesBeans;
	}

	public void setSourceCityName(String sourceCityName) {
		this.sourceCityName = sourceCityName;
	}

	public void setWaybillMessage(String waybillMessage) {
		this.waybillMessage = waybillMessage;
	}

	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}

	public void setWaybillStatus(String waybillStatus) {
		this.waybillStatus = waybillStatus;
	}

}
