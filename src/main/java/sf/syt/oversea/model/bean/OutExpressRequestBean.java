/*
 * Request fields for a member's paged out-express list, with isSign set to SIGNED or UNSIGNED to
 * choose signed or unsigned records.
 */
package sf.syt.oversea.model.bean;

import java.io.Serializable;

public class OutExpressRequestBean implements Serializable {

  private static final long serialVersionUID = -2528921684894157363L;

  public final static String SIGNED = "1";

  public final static String UNSIGNED = "0";

  public String isSign; // 是否签收的标志，1是签收，0未签收

  public String memNo;

  public String pageNo;

  public String pageSize;
}
