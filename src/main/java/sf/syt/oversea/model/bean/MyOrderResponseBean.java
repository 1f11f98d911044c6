/*
 * One page of MyOrderBean results with page number, page size and totals, all kept as strings.
 */
package sf.syt.oversea.model.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderResponseBean implements Serializable {

  private static final long serialVersionUID = -5757373973587230531L;

  public String pageNo;

  public String pageSize;

  public List<MyOrderBean> results;

  public String totalPage;

  public String totalRecord;
}
