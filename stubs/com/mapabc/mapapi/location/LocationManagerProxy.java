// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// hands the position a run gives (LocationFeed) or the platform's fixes to android LocationListeners.
package com.mapabc.mapapi.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.amap.api.location.LocationFeed;
import com.amap.api.location.LocationTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works like the platform LocationManager. Besides the platform's providers it has its own,
 * {@link #NETWORK_PROVIDER}, always enabled, whose positions are the ones LocationFeed gives;
 * a listener receives the platform's fixes and the fed ones alike.
 */
public class LocationManagerProxy {

	public static final String NETWORK_PROVIDER = LocationFeed.PROVIDER;
	public static final String GPS_PROVIDER = LocationManager.GPS_PROVIDER;

	private static LocationManagerProxy instance;

	private final Context context;
	private final Map<LocationListener, LocationTracker> trackers = new HashMap<LocationListener, LocationTracker>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy(context);
		}
		return instance;
	}

	/** The key is what the SDK asked for; the stand-in needs none. */
	public static LocationManagerProxy getInstance(Context context, String apiKey) {
		return getInstance(context);
	}

	private LocationManager platform() {
		try {
			return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public List<String> getAllProviders() {
		List<String> providers = new ArrayList<String>();
		LocationManager manager = platform();
		if (manager != null) {
			try {
				providers.addAll(manager.getAllProviders());
			} catch (RuntimeException e) {
				// none from the platform
			}
		}
		if (!providers.contains(NETWORK_PROVIDER)) {
			providers.add(NETWORK_PROVIDER);
		}
		return providers;
	}

	public List<String> getProviders(boolean enabledOnly) {
		List<String> providers = new ArrayList<String>();
		LocationManager manager = platform();
		if (manager != null) {
			try {
				providers.addAll(manager.getProviders(enabledOnly));
			} catch (RuntimeException e) {
				// none from the platform
			}
		}
		if (!providers.contains(NETWORK_PROVIDER)) {
			providers.add(NETWORK_PROVIDER);
		}
		return providers;
	}

	public String getBestProvider(Criteria criteria, boolean enabledOnly) {
		LocationManager manager = platform();
		if (manager != null) {
			try {
				String provider = manager.getBestProvider(criteria, enabledOnly);
				if (provider != null) {
					return provider;
				}
			} catch (RuntimeException e) {
				// fall through
			}
		}
		return NETWORK_PROVIDER;
	}

	public boolean isProviderEnabled(String provider) {
		if (NETWORK_PROVIDER.equals(provider)) {
			return true;
		}
		LocationManager manager = platform();
		try {
			return manager != null && manager.isProviderEnabled(provider);
		} catch (RuntimeException e) {
			return false;
		}
	}

	/** The newest position known: a fed one, else the platform's last fix. */
	public Location getLastKnownLocation(String provider) {
		return LocationFeed.current(context);
	}

	public synchronized void requestLocationUpdates(String provider, long minTime, float minDistance,
			final LocationListener listener) {
		if (listener == null || trackers.containsKey(listener)) {
			return;
		}
		LocationTracker tracker = new LocationTracker(context, minTime, minDistance, new LocationTracker.Callback() {
			@Override
			public void onPosition(Location location) {
				listener.onLocationChanged(location);
			}
		});
		trackers.put(listener, tracker);
		tracker.start();
	}

	public synchronized void removeUpdates(LocationListener listener) {
		LocationTracker tracker = trackers.remove(listener);
		if (tracker != null) {
			tracker.stop();
		}
	}

	/** Stops every listener; the next getInstance call makes a fresh proxy. */
	public void destroy() {
		synchronized (this) {
			for (LocationTracker tracker : trackers.values()) {
				tracker.stop();
			}
			trackers.clear();
		}
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
