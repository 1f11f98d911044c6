/*
 * Serializable record of one waybill search, holding the user, waybill number, remark, signer,
 * search time, sign time and status as strings behind plain getters and setters.
 */
package sf.syt.hmt.model.bean;

import java.io.Serializable;

/**
 * 记录搜索数据的bean类
 */
public class SearchHistoryBean implements Serializable{
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1973944088411410639L;
	
	private String userId;   //	用户ID
	private String waybillNo;  // 	运单号
	private String remarkContent;  //	备注
	private String signPeople;	    // 	签收人
	/**
	 * Search and sign times are strings with no format fixed here; any sorting or parsing is left
	 * to callers.
	 */
	private String searchTime;		//	搜索时间
	private String signTime;		//	签收时间
	private String waybillStatus;  //	运单状态
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getWaybillNo() {
		return waybillNo;
	}
	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}
	public String getRemarkContent() {
		return remarkContent;
	}
	public void setRemarkContent(String remarkContent) {
		this.remarkContent = remarkContent;
	}
	public String getSignPeople() {
		return signPeople;
	}
	public void setSignPeople(String signPeople) {
		this.signPeople = signPeople;
	}
	public String getSearchTime() {
		return searchTime;
	}
	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}
	public String getSignTime() {
		return signTime;
	}
	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}
	public String getWaybillStatus() {
		return waybillStatus;
	}
	public void setWaybillStatus(String waybillStatus) {
		this.waybillStatus = waybillStatus;
	}

}
