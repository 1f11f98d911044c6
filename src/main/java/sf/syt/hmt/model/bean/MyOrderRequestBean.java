/*
 * Paged order query; the two constants are the defined string values for status.
 */
package sf.syt.hmt.model.bean;

public class MyOrderRequestBean {
	public String memNo;
	public String status;
	public String pageNo;
	public String pageSize;
	
//0未完成
	public static final String UNFINISHED_ORDER = "0";
//1已完成
	public static final String FINISHED_ORDER = "1";
}
