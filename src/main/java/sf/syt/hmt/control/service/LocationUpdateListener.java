/*
 * Turns each platform location fix into a LocationInfo held by the application, so other code
 * reads the latest position from BaseApplication rather than from the service. The listener shares
 * the service's justGetLocation flag. In one-shot mode it clears that flag, removes itself from
 * the LocationManager and then broadcasts.
 */
package sf.syt.hmt.control.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.Logger;

/**
 * Location listener of the hmt LocationService. Each fix is stored in the application's
 * LocationInfo with status 2. When the service was started with just_get_location, the first
 * fix is broadcast as "hmt_just_location_success" and the updates are removed.
 */
public class LocationUpdateListener implements LocationListener {
	/**
	 * Read and written for justGetLocation, and used as the Context for the system service lookup
	 * and the broadcast.
	 */
	private LocationService service;

	public LocationUpdateListener(LocationService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null fix is ignored: nothing is stored and one-shot mode stays pending.
		if (location == null) {
			return;
		}
		Logger.getInstance().log("hmt location : " + location.getLatitude() + " , " + location.getLongitude());
		// A new LocationInfo replaces the stored one on each fix; coordinates are kept as decimal
		// strings, e.g. latitude 22.5 becomes "22.5".
		LocationInfo locationInfo = new LocationInfo();
		locationInfo.setLatitude(String.valueOf(location.getLatitude()));
		locationInfo.setLongitude(String.valueOf(location.getLongitude()));
		locationInfo.setAltitude(String.valueOf(location.getAltitude()));
		locationInfo.setStatus(LocationInfo.STATUS_LOCATED);
		BaseApplication.getInstance().setLocationInfo(locationInfo);

		if (service.justGetLocation) {
			// Cleared before the updates are removed, so the one-shot path runs once per start of
			// that mode.
			service.justGetLocation = false;
			LocationManager locationManager = (LocationManager) service
					.getSystemService(Context.LOCATION_SERVICE);
			locationManager.removeUpdates(this);
			// Sent after the fix is stored, so a receiver can read it from BaseApplication.
			service.sendBroadcast(new Intent("hmt_just_location_success"));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Only logged; the listener stays registered and the last stored location is kept.
		Logger.getInstance().log("hmt location provider disabled : " + provider);
	}
}
