package sf.syt.oversea.api.request;

import android.content.Context;

import sf.syt.hmt.net.request.MyOrderListRequest;

/**
 * A page of the member's orders (MyOrderListRequest).
 */
public class MyOrderRequest extends MyOrderListRequest {

	public MyOrderRequest(Context context) {
		super(context);
	}
}
