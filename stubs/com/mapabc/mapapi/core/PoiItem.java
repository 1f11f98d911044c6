// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// a named point (id, point, title, snippet).
package com.mapabc.mapapi.core;

public class PoiItem extends OverlayItem {

	private final String poiId;

	public PoiItem(String poiId, GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
		this.poiId = poiId;
	}
}
