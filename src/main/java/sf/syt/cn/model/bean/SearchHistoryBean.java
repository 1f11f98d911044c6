/*
 * Serializable record of one waybill lookup made by a user. It keeps the waybill's status, signer
 * and sign time together with the search time and a remark, all as strings reached through getters
 * and setters. No method checks or converts any value, so nulls and empty strings are stored
 * exactly as given.
 */
package sf.syt.cn.model.bean;

import java.io.Serializable;

/**
 * @desc 查件信息JavaBeans
 */
public class SearchHistoryBean implements Serializable {

	/**
	 * Pinned version id; changing it breaks reading history entries that were serialized earlier.
	 */
	private static final long serialVersionUID = 8829124066377370502L;
	private String userId;
	private String waybillNo;
	private String waybillStatus;
	private String signPeople;
	/**
	 * Times are kept as raw strings; nothing here parses them or fixes their format, so callers
	 * must agree on that format themselves.
	 */
	private String signTime;
	private String remarkContent;
	private String searchTime;

	public String getRemarkContent() {
		return remarkContent;
	}

	public String getSearchTime() {
		return searchTime;
	}

	public String getSignPeople() {
		return signPeople;
	}

	public String getSignTime() {
		return signTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getWaybillNo() {
		return waybillNo;
	}

	public String getWaybillStatus() {
		return waybillStatus;
	}

	public void setRemarkContent(String remarkContent) {
		this.remarkContent = remarkContent;
	}

	public void setSearchTime(String searchTime) {
		this.searchTime = searchTime;
	}

	public void setSignPeople(String signPeople) {
		this.signPeople = signPeople;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}

	public void setWaybillStatus(String waybillStatus) {
		this.waybillStatus = waybillStatus;
	}
}
