package com.sf.map;

import com.google.android.maps.GeoPoint;
import com.sf.parse.ServiceRangeByGPSParser;

import java.util.List;

/**
 * The device's own position on the service-range map, with the same popup data as a searched
 * location: in-range text (title), address (snippet) and the stores nearby.
 */
public class CurrentLocationOverlayItem extends SearchedLocationOverlayItem {

	public CurrentLocationOverlayItem(GeoPoint point, String title, String snippet,
			List<ServiceRangeByGPSParser.Result.Store> stores) {
		super(point, title, snippet, stores);
	}
}
