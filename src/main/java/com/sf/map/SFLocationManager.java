package com.sf.map;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.mapabc.mapapi.location.LocationManagerProxy;

import java.util.Observable;

/**
 * The app-wide position source of the service-range map: while its listener is registered, every
 * new fix is handed to the observers (notifyObservers with the Location).
 */
public class SFLocationManager extends Observable {

	/** Fix interval (ms) and distance (m) asked of the provider. */
	private static final long MIN_TIME = 30 * 1000;
	private static final float MIN_DISTANCE = 20;

	private static SFLocationManager instance;

	private final LocationManagerProxy locationManager;
	private boolean registered = false;
	private Location lastLocation;

	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location == null) {
				return;
			}
			lastLocation = location;
			setChanged();
			notifyObservers(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private SFLocationManager(Context context) {
		locationManager = LocationManagerProxy.getInstance(context);
	}

	public static synchronized SFLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new SFLocationManager(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		}
		return instance;
	}

	/**
	 * The provider the fixes come from (the best one enabled).
	 */
	public String getLocationProvider() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		return locationManager.getBestProvider(criteria, true);
	}

	/**
	 * The newest fix known: the last one handed to the observers, or the provider's last known.
	 */
	public Location getBestLocation(String provider) {
		Location known = provider != null ? locationManager.getLastKnownLocation(provider) : null;
		if (lastLocation == null) {
			return known;
		}
		if (known == null || known.getTime() <= lastLocation.getTime()) {
			return lastLocation;
		}
		return known;
	}

	public synchronized void registerLocationListener() {
		if (!registered) {
			locationManager.requestLocationUpdates(getLocationProvider(), MIN_TIME, MIN_DISTANCE,
					listener);
			registered = true;
		}
	}

	public synchronized void removeLocationListener() {
		if (registered) {
			locationManager.removeUpdates(listener);
			registered = false;
		}
	}
}
