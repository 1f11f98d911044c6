/*
 * One page of orders, with paging counters as strings, a result code and message, and the
 * MyOrderBean entries in results.
 */
package sf.syt.hmt.model.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderResponseBean implements Serializable {
	private static final long serialVersionUID = -5757373973587230531L;
	public  String pageNo;
	public  String pageSize;
	public String totalRecord;
	public String totalPage;
	/** 结果码，"0000"为成功 */
	public String code;
	/** 失败时的提示 */
	public String message;
	public List<MyOrderBean> results;
}
