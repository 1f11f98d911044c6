package sf.syt.cn.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A parcel was moved to another store ("action_forward_store_success"): the unsigned incoming list
 * is loaded again from page 1.
 */
public class ForwardSuccessReceiver extends BroadcastReceiver {

	private final ComingUnSignedExpressFragment fragment;

	public ForwardSuccessReceiver(ComingUnSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.getActivity() != null) {
			fragment.loadListData();
		}
	}
}
