package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * A page of the member's orders; the fields of the screen's MyOrderRequestBean are sent.
 * Answers a MyOrderResponseBean.
 */
public class MyOrderListRequest extends BaseRequest<Object> {

	public MyOrderListRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "order/list";
	}

	public void setRequestBean(Object requestBean) {
		putBean(requestBean);
	}
}
