package sf.syt.hmt.net.request;

import android.content.Context;

/**
 * A page of the member's orders (MyOrderListRequest).
 */
public class QueryOrdersRequest extends MyOrderListRequest {

	public QueryOrdersRequest(Context context) {
		super(context);
	}

	public void setRequest(Object requestBean) {
		setRequestBean(requestBean);
	}
}
