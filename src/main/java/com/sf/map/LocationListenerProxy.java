package com.sf.map;

import android.location.LocationListener;

import com.mapabc.mapapi.location.LocationManagerProxy;

import java.util.List;

/**
 * Hands the fixes of every enabled provider of a LocationManagerProxy to one LocationListener,
 * from startListening until stopListening.
 */
public class LocationListenerProxy {

	private final LocationManagerProxy locationManager;
	private LocationListener listener;

	public LocationListenerProxy(LocationManagerProxy locationManager) {
		this.locationManager = locationManager;
	}

	/**
	 * Starts the updates (at most every minTime ms / minDistance m); false when no provider is
	 * enabled or the manager is missing.
	 */
	public boolean startListening(LocationListener listener, long minTime, float minDistance) {
		if (locationManager == null || listener == null) {
			return false;
		}
		stopListening();
		List<String> providers = locationManager.getProviders(true);
		if (providers == null || providers.isEmpty()) {
			return false;
		}
		this.listener = listener;
		for (String provider : providers) {
			locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
		}
		return true;
	}

	public void stopListening() {
		if (locationManager != null && listener != null) {
			locationManager.removeUpdates(listener);
		}
		listener = null;
	}
}
