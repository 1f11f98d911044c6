/*
 * Asks the "order/detail" path for one order of the member. The order number and the member number
 * are sent as the "orderNo" and "memNo" parameters.
 */
package sf.syt.oversea.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * One order of the member. Answers an OrderDetailsResponseBean.
 */
public class OrderDetailRequest extends BaseRequest<Object> {

	public OrderDetailRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "order/detail";
	}

	public void setOrderNo(String orderNo) {
		put("orderNo", orderNo);
	}

	/**
	 * The member number is sent alongside the order number.
	 */
	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}
}
