/*
 * Carries the member, order, memo and operation type for a change-order request, with URGE_ORDER
 * or CANCEL_ORDER as the operation type values.
 */
package sf.syt.oversea.model.bean;

/**
 * 修改订单请求参数
 */
public class ChangeOrderRequestBean {
	public static final String URGE_ORDER = "2";
	public static final String CANCEL_ORDER = "3";

	public String memNo;
	public String orderNo;
	public String memo;
	public String operationType;// 操作类型:2 催单; 3 取消订单;
}
