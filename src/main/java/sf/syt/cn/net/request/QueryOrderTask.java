package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.oversea.net.request.OrderDetailRequest;

/**
 * One order of the member (OrderDetailRequest).
 */
public class QueryOrderTask extends OrderDetailRequest {

	public QueryOrderTask(Context context) {
		super(context);
	}
}
