// Stand-in for the Google Play services maps SDK, which is not served: a marker on a GoogleMap; reads back what the
// code set (shared code: stubs.standin.MarkerBase).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import stubs.standin.MarkerBase;

public final class Marker extends MarkerBase<LatLng, BitmapDescriptor, Marker> {

	public Marker(GoogleMap map, MarkerOptions options) {
		super(map, options);
	}
}
