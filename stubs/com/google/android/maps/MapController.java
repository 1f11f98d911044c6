// Stand-in for the Google Maps add-on for Android (com.google.android.maps), which is not served:
// moves the camera of a MapView (shared code: stubs.standin.OverlayMapController).
package com.google.android.maps;

import stubs.standin.OverlayMapController;

public class MapController extends OverlayMapController<GeoPoint> {

	MapController(MapView mapView) {
		super(mapView);
	}
}
