/*
 * Holds one page of message notices with paging totals as strings. Each MessageNotice offers
 * predicates that test its type and isRead codes, and setRead changes only the local field.
 */
package sf.syt.oversea.model.bean;

import java.io.Serializable;
import java.util.List;

public class MessageNoticeResponseBean implements Serializable {

  private static final long serialVersionUID = -599757038063758616L;

  public static class MessageNotice implements Serializable {

    private static final long serialVersionUID = -3953713400059487155L;

    public String bizNo; // 业务编号

    public String content; // 消息内容

    public String createTm; // 创建时间

    public String id;

    /**
     * 是否已读，0否 1是
     */
    public String isRead;

    public String memNo; // 会员号

    public String modifyTm;

    public ParamChr paramChr;

    public String sendStatus;

    /**
     * 消息标题
     */
    public String title;

    /**
     * 消息类型
     */
    public String type;

    /**
     * Uses an exact string compare, so only type "50" returns true; null or " 50" returns false.
     */
    public boolean isChangeStore() {
      return "50".equals(this.type);
    }

    public boolean isEmployeePicType() {
      return "44".equals(this.type) || "101".equals(this.type);
    }

    public boolean isUnRead() {
      return "0".equals(this.isRead);
    }

    /**
     * Sets isRead to "1" on this object only, after which isUnRead returns false.
     */
    public void setRead() {
      this.isRead = "1";
    }
  }

  /**
   * ParamChr is a non-static inner class, so creating one needs a MessageNoticeResponseBean
   * (response.new ParamChr()), and serializing a MessageNotice that holds one also writes that
   * enclosing response.
   */
  public class ParamChr implements Serializable {

    private static final long serialVersionUID = 9177597359230310063L;

    public String bno;

    public String employeeCode; // 员工编号

    public String employeeName; // 员工名称

    public String emptel; // 派件员电话

    public String orderId;

    public String regionCode; // 地区编号

    public String type;
  }

  public String pageNo;

  public String pageSize;

  public List<MessageNotice> results;

  public String totalPage;

  public String totalRecord;
}
