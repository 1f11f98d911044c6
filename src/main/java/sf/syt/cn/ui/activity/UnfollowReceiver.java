package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A store was unfollowed elsewhere ("action_unfollow_store_success"): the followed list is loaded
 * again from page 1.
 */
public class UnfollowReceiver extends BroadcastReceiver {

	private final MyAttentionStoreActivity activity;

	public UnfollowReceiver(MyAttentionStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onRefresh();
	}
}
