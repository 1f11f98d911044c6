/*
 * Adapter over ExpressListRequest that adds the setter names the cn screens call, with the path
 * and parsing kept from the parent; both setters only forward, to setCallback and setRequestBean.
 */
package sf.syt.cn.net.task;

import android.content.Context;

import sf.syt.common.net.Delivery;
import sf.syt.hmt.net.request.ExpressListRequest;

/**
 * The sent waybills (ExpressListRequest) for the cn unsigned list.
 */
public class OutExpressQueryTask extends ExpressListRequest {

	public OutExpressQueryTask(Context context) {
		super(context);
	}

	public void setResultListener(Delivery<?> listener) {
		setCallback(listener);
	}

	public void setQueryRequest(Object requestBean) {
		setRequestBean(requestBean);
	}
}
