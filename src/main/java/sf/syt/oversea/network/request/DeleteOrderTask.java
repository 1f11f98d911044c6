package sf.syt.oversea.network.request;

import android.content.Context;

import sf.syt.hmt.net.request.DeleteOrderRequest;

/**
 * Deletes (hides) orders of the member (DeleteOrderRequest).
 */
public class DeleteOrderTask extends DeleteOrderRequest {

	public DeleteOrderTask(Context context) {
		super(context);
	}
}
