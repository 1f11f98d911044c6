/*
 * Request parameters for a page of message notices: member number, page number, page size and a
 * type taking one of four constants.
 */
package sf.syt.oversea.model.bean;

public class MessageNoticeRequestBean {

  public static final String EXPRESS_TYPE = "0";
  public static final String EXPRESS_TYPE_SEND = "1";
  public static final String EXPRESS_TYPE_RECEIVE = "2";
  public static final String OTHER_TYPE = "3";

  public String memNo;

  public String pageNo;

  public String pageSize;

  /**
   * 0快递，1发货、2收货、3其他
   */
  public String type;
}
