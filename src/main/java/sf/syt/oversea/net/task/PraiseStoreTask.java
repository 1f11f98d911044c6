package sf.syt.oversea.net.task;

import android.content.Context;

import sf.syt.cn.net.request.PraiseStoreRequest;

/**
 * The member praises a store (PraiseStoreRequest).
 */
public class PraiseStoreTask extends PraiseStoreRequest {

	public PraiseStoreTask(Context context) {
		super(context);
	}
}
