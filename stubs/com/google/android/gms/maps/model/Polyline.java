// Stand-in for the Google Play services maps SDK, which is not served: a line on a GoogleMap (a walk route; shared
// code: stubs.standin.PolylineBase).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import stubs.standin.PolylineBase;

public final class Polyline extends PolylineBase<LatLng, Polyline> {

	public Polyline(GoogleMap map, PolylineOptions options) {
		super(map, options);
	}
}
