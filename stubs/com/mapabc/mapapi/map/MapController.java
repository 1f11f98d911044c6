// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// moves the camera of a MapView.
package com.mapabc.mapapi.map;

import com.mapabc.mapapi.core.GeoPoint;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Moves at once (the placeholder does not animate); a null point is ignored. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void animateTo(GeoPoint point, Runnable whenDone) {
		setCenter(point);
		if (whenDone != null && point != null) {
			mapView.post(whenDone);
		}
	}

	public void setCenter(GeoPoint point) {
		if (point != null) {
			mapView.moveTo(point, mapView.getZoomLevel());
		}
	}

	/** Sets the zoom level (clamped to 1 to 21) and returns the level now in use. */
	public int setZoom(int zoomLevel) {
		mapView.moveTo(mapView.getMapCenter(), zoomLevel);
		return mapView.getZoomLevel();
	}

	public boolean zoomIn() {
		int before = mapView.getZoomLevel();
		return setZoom(before + 1) != before;
	}

	public boolean zoomOut() {
		int before = mapView.getZoomLevel();
		return setZoom(before - 1) != before;
	}
}
