// Stand-in for the AMap 2D map SDK, which is not served: a point on the map (degrees; shared code:
// stubs.standin.LatLngBase).
package com.amap.api.maps2d.model;

import stubs.standin.LatLngBase;

public final class LatLng extends LatLngBase {

	public LatLng(double latitude, double longitude) {
		super(latitude, longitude);
	}
}
