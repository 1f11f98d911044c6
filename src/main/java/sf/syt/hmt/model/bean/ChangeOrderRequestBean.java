/*
 * Request fields for changing an existing order, with operationType codes for urging or cancelling
 * it.
 */
package sf.syt.hmt.model.bean;

public class ChangeOrderRequestBean {
	public static final String URGE_ORDER = "2";
	public static final String CANCEL_ORDER = "3";
	public String memNo;
	public String orderNo;
	public String operationType;
	public String memo;
}
