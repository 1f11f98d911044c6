// Stand-in for the AMap location SDK, which is not served: hands the position a run gives
// (LocationFeed) or the platform's fixes to AMapLocationListeners.
package com.amap.api.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.services.core.PlaceBook;

import java.util.HashMap;
import java.util.Map;

/**
 * One per application. requestLocationUpdates starts a LocationTracker per listener; each position
 * reaches the listener as an AMapLocation, with the city code that came with the position or,
 * failing that, the one of the nearest place in the PlaceBook.
 */
public class LocationManagerProxy {

	/** Provider of the positions this stand-in hands on when the platform has none enabled. */
	public static final String NETWORK_PROVIDER = LocationFeed.PROVIDER;

	private static LocationManagerProxy instance;

	private final Context context;
	private final Map<AMapLocationListener, LocationTracker> trackers = new HashMap<AMapLocationListener, LocationTracker>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy(context);
		}
		return instance;
	}

	/** The platform's best enabled provider for the criteria, else this stand-in's own. */
	public String getBestProvider(Criteria criteria, boolean enabledOnly) {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager != null) {
				String provider = manager.getBestProvider(criteria, enabledOnly);
				if (provider != null) {
					return provider;
				}
			}
		} catch (RuntimeException e) {
			// fall through to the stand-in's provider
		}
		return NETWORK_PROVIDER;
	}

	/**
	 * The listener gets the current position at once (when there is one) and then every new one,
	 * on the main thread, whichever provider is named: fed positions and the platform's enabled
	 * providers all count.
	 */
	public synchronized void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		if (listener == null || trackers.containsKey(listener)) {
			return;
		}
		LocationTracker tracker = new LocationTracker(context, minTime, minDistance, new LocationTracker.Callback() {
			@Override
			public void onPosition(Location location) {
				listener.onLocationChanged(toAMapLocation(location));
			}
		});
		trackers.put(listener, tracker);
		tracker.start();
	}

	public synchronized void removeUpdates(AMapLocationListener listener) {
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

	static AMapLocation toAMapLocation(Location location) {
		AMapLocation result = new AMapLocation(location);
		PlaceBook.Place near = PlaceBook.nearest(location.getLatitude(), location.getLongitude(), PlaceBook.CITY_RANGE_METRES);
		if (near != null) {
			if (result.getCityCode() == null) {
				result.setCityCode(near.getCityCode());
			}
			result.setCity(near.getCity());
			result.setDistrict(near.getDistrict());
		}
		return result;
	}
}
