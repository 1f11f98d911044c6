/*
 * A map marker for a searched point that also carries the stores found near it. The constructor
 * reuses the title as the in-range flag and the snippet as the address, so the OverlayItem title
 * and snippet hold the same strings these getters return.
 */
package com.sf.map;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.sf.parse.ServiceRangeByGPSParser;

import java.util.List;

public class SearchedLocationOverlayItem extends OverlayItem {

	private List<ServiceRangeByGPSParser.Result.Store> stores;

	private String isAtRange;
	private String address;// 地址
	public SearchedLocationOverlayItem(GeoPoint point, String title, String snippet, List<ServiceRangeByGPSParser.Result.Store> stores) {
		super(point, title, snippet);
		this.isAtRange = title;
		this.address = snippet;
		this.stores = stores;

	}

	public List<ServiceRangeByGPSParser.Result.Store> getStores() {
		return stores;
	}

	public int getStoreSize() {
		// Returns 0 when no store list was given, so callers can count stores without a null
		// check.
		return stores != null ? stores.size() : 0;
	}

	public String getIsAtRange() {
		return isAtRange;
	}
	public String getAddress() {
		return address;
	}

}
