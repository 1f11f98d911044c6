/*
 * Request parameters for a page of a member's orders; status selects UNFINISHED_ORDER "0" or
 * FINISHED_ORDER "1".
 */
package sf.syt.oversea.model.bean;

public class MyOrderRequestBean {

  public final static String UNFINISHED_ORDER = "0";
  public final static String FINISHED_ORDER = "1";

  /**
   * 会员号
   */
  public String memNo;

  /**
   * 当前页码
   */
  public String pageNo;

  /**
   * 分页大小
   */
  public String pageSize;

  /**
   * 0未完成，1完成
   */
  public String status;
}
