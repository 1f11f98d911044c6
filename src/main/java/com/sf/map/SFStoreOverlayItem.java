package com.sf.map;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.sf.parse.ServiceRangeByGPSParser;

/**
 * A store on the service-range map: its name is the title and its distance the snippet.
 */
public class SFStoreOverlayItem extends OverlayItem {

	private final ServiceRangeByGPSParser.Result.Store store;

	public SFStoreOverlayItem(GeoPoint point, String storeName, String distance,
			ServiceRangeByGPSParser.Result.Store store) {
		super(point, storeName, distance);
		this.store = store;
	}

	public ServiceRangeByGPSParser.Result.Store getStore() {
		return store;
	}

	public String getStoreName() {
		return getTitle();
	}

	public String getDistance() {
		return getSnippet();
	}
}
