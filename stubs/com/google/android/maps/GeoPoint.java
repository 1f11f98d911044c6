// Stand-in for the Google Maps add-on for Android (com.google.android.maps), which is not served:
// a point in micro-degrees (shared code: stubs.standin.GeoPointBase).
package com.google.android.maps;

import stubs.standin.GeoPointBase;

public class GeoPoint extends GeoPointBase {

	public GeoPoint(int latitudeE6, int longitudeE6) {
		super(latitudeE6, longitudeE6);
	}
}
