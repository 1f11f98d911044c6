// Stand-in for the AMap location SDK, which is not served: the position source that every location
// and map stand-in in this tree reads. A run gives the position; nothing here makes one up.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where the stand-ins get the device position from, in this order:
 * <ol>
 * <li>a position a run hands over with {@link #set(double, double, String)} (or {@link #set(Location)});</li>
 * <li>the system property {@value #PROPERTY}, written "latitude,longitude" or
 * "latitude,longitude,cityCode" (for example -Dstandin.location=22.5431,114.0579,755);</li>
 * <li>the newest last-known fix of the platform LocationManager, when it has one.</li>
 * </ol>
 * With none of these there is no position, and callers get null.
 */
public final class LocationFeed {

	/** System property read when no position was set in code. */
	public static final String PROPERTY = "standin.location";

	/** Name of the provider that positions handed over by a run carry. */
	public static final String PROVIDER = "lbs";

	/** Extra of a fed Location holding the city code given with it. */
	public static final String EXTRA_CITY_CODE = "cityCode";

	/** Told about every position a run hands over. */
	public interface Observer {
		void onFeedLocation(Location location);
	}

	private static final List<Observer> OBSERVERS = new CopyOnWriteArrayList<Observer>();
	private static Location fed;
	private static Handler mainHandler;

	private LocationFeed() {
	}

	public static void set(double latitude, double longitude) {
		set(latitude, longitude, null);
	}

	/** Hands a position (and, if known, its city code) to every stand-in that listens. */
	public static void set(double latitude, double longitude, String cityCode) {
		Location location = new Location(PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		if (cityCode != null) {
			Bundle extras = new Bundle();
			extras.putString(EXTRA_CITY_CODE, cityCode);
			location.setExtras(extras);
		}
		set(location);
	}

	public static void set(Location location) {
		Location copy = new Location(location);
		synchronized (LocationFeed.class) {
			fed = copy;
		}
		for (Observer observer : OBSERVERS) {
			observer.onFeedLocation(new Location(copy));
		}
	}

	/** Forgets the position handed over in code (the property and the platform still count). */
	public static synchronized void clear() {
		fed = null;
	}

	public static void addObserver(Observer observer) {
		if (observer != null && !OBSERVERS.contains(observer)) {
			OBSERVERS.add(observer);
		}
	}

	public static void removeObserver(Observer observer) {
		OBSERVERS.remove(observer);
	}

	/** The current position, or null when neither the run nor the platform gives one. */
	public static Location current(Context context) {
		synchronized (LocationFeed.class) {
			if (fed != null) {
				return new Location(fed);
			}
		}
		Location fromProperty = parse(System.getProperty(PROPERTY));
		if (fromProperty != null) {
			return fromProperty;
		}
		return lastKnown(context);
	}

	/** City code carried by a position, or null. */
	public static String cityCodeOf(Location location) {
		if (location == null || location.getExtras() == null) {
			return null;
		}
		return location.getExtras().getString(EXTRA_CITY_CODE);
	}

	static Location parse(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		String[] parts = text.trim().split("\\s*,\\s*");
		if (parts.length < 2) {
			return null;
		}
		try {
			Location location = new Location(PROVIDER);
			location.setLatitude(Double.parseDouble(parts[0]));
			location.setLongitude(Double.parseDouble(parts[1]));
			location.setTime(System.currentTimeMillis());
			if (parts.length > 2 && parts[2].length() > 0) {
				Bundle extras = new Bundle();
				extras.putString(EXTRA_CITY_CODE, parts[2]);
				location.setExtras(extras);
			}
			return location;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static Location lastKnown(Context context) {
		if (context == null) {
			return null;
		}
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager == null) {
				return null;
			}
			Location best = null;
			for (String provider : manager.getProviders(true)) {
				Location candidate = manager.getLastKnownLocation(provider);
				if (candidate != null && (best == null || candidate.getTime() > best.getTime())) {
					best = candidate;
				}
			}
			return best;
		} catch (RuntimeException e) {
			// No permission or no location service: the platform gives no position.
			return null;
		}
	}

	/** Runs the task on the main thread, after the caller has returned. */
	public static void post(Runnable task) {
		synchronized (LocationFeed.class) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		mainHandler.post(task);
	}
}
