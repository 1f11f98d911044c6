// Stand-in for the AMap location SDK, which is not served: hands the position a run gives
// (LocationFeed) or the platform's fixes to AMapLocationListeners (shared code:
// stubs.standin.LocationProxyBase).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;

import com.amap.api.services.core.PlaceBook;

import stubs.standin.LocationProxyBase;

/**
 * One per application. Each position reaches the listener as an AMapLocation, with the city code
 * that came with the position or, failing that, the one of the nearest place in the PlaceBook.
 * requestLocationUpdates, removeUpdates, getBestProvider and destroy come from the shared base.
 */
public class LocationManagerProxy extends LocationProxyBase<AMapLocationListener> {

	/** Provider of the positions this stand-in hands on when the platform has none enabled. */
	public static final String NETWORK_PROVIDER = LocationFeed.PROVIDER;

	private LocationManagerProxy(Context context) {
		super(context);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return instance(LocationManagerProxy.class, () -> new LocationManagerProxy(context));
	}

	@Override
	protected void deliver(AMapLocationListener listener, Location location) {
		listener.onLocationChanged(toAMapLocation(location));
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
