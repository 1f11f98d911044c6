package sf.syt.oversea.net.task;

import android.content.Context;

import sf.syt.cn.net.request.AttentionStoreRequest;

/**
 * Follows or unfollows a store (AttentionStoreRequest).
 */
public class AttentionStoreTask extends AttentionStoreRequest {

	public AttentionStoreTask(Context context) {
		super(context);
	}
}
