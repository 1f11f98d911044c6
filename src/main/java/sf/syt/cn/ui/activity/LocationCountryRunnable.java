package sf.syt.cn.ui.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Message;

import com.amap.api.maps2d.model.LatLng;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import sf.syt.common.util.tools.Logger;

/**
 * Looks up the country of a located point (platform geocoder, off the UI thread) and hands its
 * ISO code to the country screen's handler as msg.obj. Nothing is sent when no country is found.
 */
public class LocationCountryRunnable implements Runnable {

	private final WeakReference<SettingCountryActivity> activityRef;
	private final LatLng latLng;

	public LocationCountryRunnable(SettingCountryActivity activity, LatLng latLng) {
		this.activityRef = new WeakReference<SettingCountryActivity>(activity);
		this.latLng = latLng;
	}

	@Override
	public void run() {
		SettingCountryActivity activity = activityRef.get();
		if (activity == null || latLng == null || !Geocoder.isPresent()) {
			return;
		}
		String code = null;
		try {
			Geocoder geocoder = new Geocoder(activity.getApplicationContext(), Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
			if (addresses != null && !addresses.isEmpty()) {
				code = addresses.get(0).getCountryCode();
			}
		} catch (IOException e) {
			Logger.getInstance().debug("country lookup failed : " + e.getMessage());
		} catch (IllegalArgumentException e) {
			Logger.getInstance().debug("country lookup failed : " + e.getMessage());
		}
		if (code == null) {
			return;
		}
		Message msg = activity.handler.obtainMessage();
		msg.obj = code;
		activity.handler.sendMessage(msg);
	}
}
