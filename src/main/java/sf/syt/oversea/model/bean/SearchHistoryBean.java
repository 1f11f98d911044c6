/*
 * Records one waybill search by a user, with its status, signer, sign time, remark and search
 * time, all as strings behind plain accessors.
 */
package sf.syt.oversea.model.bean;

import java.io.Serializable;

public class SearchHistoryBean implements Serializable {

  private static final long serialVersionUID = 2953022083476371882L;

  private String remarkContent;

  private String searchTime;

  private String signPeople;

  private String signTime;

  private String userId;

  private String waybillNo;

  private String waybillStatus;

  /**
   * The only constructor takes no arguments, so every field starts null and is filled through
   * setters; the explicit super() call changes nothing.
   */
  public SearchHistoryBean() {
    super();
  }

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

  /**
   * Times are stored as given and no format is enforced, so sorting history by searchTime depends
   * on the caller's string format.
   */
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
