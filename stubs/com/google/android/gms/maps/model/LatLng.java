// Stand-in for the Google Play services maps SDK, which is not served: a point on the map (degrees; shared code:
// stubs.standin.LatLngBase).
package com.google.android.gms.maps.model;

import stubs.standin.LatLngBase;

public final class LatLng extends LatLngBase {

	public LatLng(double latitude, double longitude) {
		super(latitude, longitude);
	}
}
