// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// moves the camera of a MapView (shared code: stubs.standin.OverlayMapController).
package com.mapabc.mapapi.map;

import com.mapabc.mapapi.core.GeoPoint;

import stubs.standin.OverlayMapController;

public class MapController extends OverlayMapController<GeoPoint> {

	MapController(MapView mapView) {
		super(mapView);
	}
}
