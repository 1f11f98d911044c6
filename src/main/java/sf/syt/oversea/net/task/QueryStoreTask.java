/*
 * Fetches one service store through StoreDetailRequest as it is; only a constructor is added.
 */
package sf.syt.oversea.net.task;

import android.content.Context;

import sf.syt.cn.net.request.StoreDetailRequest;

/**
 * One service store (StoreDetailRequest).
 */
public class QueryStoreTask extends StoreDetailRequest {

	public QueryStoreTask(Context context) {
		super(context);
	}
}
