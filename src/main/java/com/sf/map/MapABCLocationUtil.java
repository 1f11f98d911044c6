package com.sf.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Distances between positions, addresses of positions (the platform Geocoder) and positions of
 * addresses (mapabc's geocoder).
 */
public final class MapABCLocationUtil {

	private MapABCLocationUtil() {
	}

	/**
	 * Distance in metres between two positions in decimal degrees.
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		float[] results = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, results);
		return results[0];
	}

	/**
	 * The address at the location (Chinese names), or null when none can be had.
	 */
	public static Address getAddressFromLocation(Context context, Location location) {
		if (location == null || !Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			return list != null && !list.isEmpty() ? list.get(0) : null;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The first address (with its position) the text names (mapabc's geocoder), or null.
	 */
	public static Address getAddressFromAddressText(Context context, String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			List<Address> list = new com.mapabc.mapapi.geocoder.Geocoder(context).getFromLocationName(text, 1);
			return list != null && !list.isEmpty() ? list.get(0) : null;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}
}
