package sf.syt.oversea.ui.activity;

import android.os.Bundle;
import android.os.Message;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;

import java.lang.ref.WeakReference;

import sf.syt.common.util.tools.Logger;

/**
 * Reverse geocodes the located point (100 m around it) and hands the country code to the
 * screen's handler. getFromLocation waits for the answer, so this runs on its own thread.
 */
class LocationLookupTask implements Runnable {
	/** Bundle key of the country code sent to CountryHandler. */
	static final String COUNTRY_CODE_KEY = "country_code";

	private WeakReference<SettingCountryActivity> activityRef;
	private LatLng latLng;

	LocationLookupTask(SettingCountryActivity activity, LatLng latLng) {
		this.activityRef = new WeakReference<SettingCountryActivity>(activity);
		this.latLng = latLng;
	}

	@Override
	public void run() {
		SettingCountryActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		try {
			GeocodeSearch search = new GeocodeSearch(activity);
			LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
			RegeocodeQuery query = new RegeocodeQuery(point, 100, GeocodeSearch.AMAP);
			RegeocodeAddress address = search.getFromLocation(query);
			if (address == null) {
				return;
			}
			Bundle data = new Bundle();
			data.putString(COUNTRY_CODE_KEY, address.getCountryCode());
			Message msg = Message.obtain();
			msg.setData(data);
			activity.handler.sendMessage(msg);
		} catch (AMapException e) {
			Logger.getInstance().debug("country lookup failed : " + e.getMessage());
		}
	}
}
