/*
 * One incoming-shipment entry made of string fields; isChangeStore is true only when changeFlag is
 * exactly "1", and false when it is null.
 */
package sf.syt.hmt.model.bean;

/**
 * 这个是 我的 --> 收到的快递的内部bean
 */
public class MtComingExpressBean {

	public String changeFlag;
	public String store_id;
	public String store_name;
	public String routeMsg;
	public String remainingTime;
	public String remark;
	public String scanDateTime;
	public String sourceCityName;
	public String destCityName;
	public String waybillNo;
	public String waybillStatus;

	public boolean isChangeStore() {
		return "1".equals(changeFlag);
	}

}
