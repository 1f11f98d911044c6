package sf.syt.hmt.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "action_forward_store_success": a parcel was moved to another store, so the unsigned
 * coming-express list is loaded again from its first page.
 */
public class ForwardStoreReceiver extends BroadcastReceiver {
	private ComingUnSignedExpressFragment fragment;

	public ForwardStoreReceiver(ComingUnSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadListData();
	}
}
