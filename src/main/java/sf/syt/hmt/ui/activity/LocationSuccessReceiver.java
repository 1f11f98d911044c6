package sf.syt.hmt.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "hmt_just_location_success": the position asked for by the address editor has arrived, so the
 * region is looked up from it.
 */
public class LocationSuccessReceiver extends BroadcastReceiver {
	private EditAddressActivity activity;

	public LocationSuccessReceiver(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.reverseGeocode();
	}
}
