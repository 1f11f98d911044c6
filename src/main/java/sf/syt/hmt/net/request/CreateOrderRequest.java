package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Places an order; the screen's CallOrderBean is sent as "order". Answers the order number.
 */
public class CreateOrderRequest extends BaseRequest<String> {

	public CreateOrderRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "order/create";
	}

	public void setOrder(Object order) {
		put("order", order);
	}

	public void setCallOrder(Object order) {
		setOrder(order);
	}
}
