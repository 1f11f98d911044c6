/*
 * A serializable holder for one waybill's details: the source and destination city names, status,
 * message, waybill number, an exceptTime string and a list of route entries. It has no logic of
 * its own. Gson fills it by field reflection, and the getters and setters only read or replace
 * fields. getRoutesBeans hands back the stored list object itself, so callers that change it
 * change this bean.
 */
package sf.syt.oversea.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WaybillDetailBean implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable after compatible class changes.
	 * Changing it makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 743807277034884354L;
	private String destCityName;
    private String exceptTime;
    /**
     * Gson maps this field from the JSON key "router", not from the field name. Renaming the field
     * leaves the mapping intact, but editing the annotation breaks it.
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

    public void setDestCityName(String destCityName) {
        this.destCityName = destCityName;
    }

    public void setExceptTime(String exceptTime) {
        this.exceptTime = exceptTime;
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
