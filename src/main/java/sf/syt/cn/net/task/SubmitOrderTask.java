package sf.syt.cn.net.task;

import android.content.Context;

import java.util.HashMap;

import sf.syt.common.net.BaseRequest;

/**
 * Places the logged-in member's order; the screen's CallOrderBean is sent as "order". Answers
 * {"result": "0" placed / "1" refused, "code", "message", "orderNo"} as a HashMap of Strings.
 */
public class SubmitOrderTask extends BaseRequest<HashMap<String, String>> {

	public SubmitOrderTask(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "order/submit";
	}

	public void setOrder(Object order) {
		put("order", order);
	}

	public void setCallOrder(Object order) {
		setOrder(order);
	}
}
