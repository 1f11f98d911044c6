// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// hands the position a run gives (LocationFeed) or the platform's fixes to android LocationListeners
// (shared code: stubs.standin.LocationProxyBase).
package com.mapabc.mapapi.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.amap.api.location.LocationFeed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import stubs.standin.LocationProxyBase;

/**
 * Works like the platform LocationManager. Besides the platform's providers it has its own,
 * {@link #NETWORK_PROVIDER}, always enabled, whose positions are the ones LocationFeed gives;
 * a listener receives the platform's fixes and the fed ones alike. requestLocationUpdates,
 * removeUpdates, getBestProvider and destroy come from the shared base.
 */
public class LocationManagerProxy extends LocationProxyBase<LocationListener> {

	public static final String NETWORK_PROVIDER = LocationFeed.PROVIDER;
	public static final String GPS_PROVIDER = LocationManager.GPS_PROVIDER;

	private LocationManagerProxy(Context context) {
		super(context);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return instance(LocationManagerProxy.class, () -> new LocationManagerProxy(context));
	}

	/** The key is what the SDK asked for; the stand-in needs none. */
	public static LocationManagerProxy getInstance(Context context, String apiKey) {
		return getInstance(context);
	}

	@Override
	protected void deliver(LocationListener listener, Location location) {
		listener.onLocationChanged(location);
	}

	public List<String> getAllProviders() {
		LocationManager manager = platform();
		return withOwnProvider(manager == null ? null : () -> manager.getAllProviders());
	}

	public List<String> getProviders(boolean enabledOnly) {
		LocationManager manager = platform();
		return withOwnProvider(manager == null ? null : () -> manager.getProviders(enabledOnly));
	}

	/** The platform's providers (none when it has none to give), then this stand-in's own. */
	private static List<String> withOwnProvider(Supplier<Collection<String>> platformProviders) {
		List<String> providers = new ArrayList<String>();
		if (platformProviders != null) {
			try {
				providers.addAll(platformProviders.get());
			} catch (RuntimeException e) {
				// none from the platform
			}
		}
		if (!providers.contains(NETWORK_PROVIDER)) {
			providers.add(NETWORK_PROVIDER);
		}
		return providers;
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
}
