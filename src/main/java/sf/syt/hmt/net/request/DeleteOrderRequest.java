package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.cn.net.api.ExpressCancelRequest;

/**
 * Deletes (hides) orders of the member: the order batch operation with type "0".
 */
public class DeleteOrderRequest extends ExpressCancelRequest {

	public DeleteOrderRequest(Context context) {
		super(context);
		setType("0");
	}
}
