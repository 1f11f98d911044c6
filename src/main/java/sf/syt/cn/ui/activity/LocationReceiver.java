package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "cn_just_location_success": the location asked for has arrived, so the region is filled from it.
 * "action_forward_store_success": a store was picked for the waybill, so the search is done and
 * closes.
 */
public class LocationReceiver extends BroadcastReceiver {

	private final SearchServiceStoreResultActivity activity;

	public LocationReceiver(SearchServiceStoreResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("cn_just_location_success".equals(action)) {
			activity.applyLocation();
		} else if ("action_forward_store_success".equals(action)) {
			activity.finish();
		}
	}
}
