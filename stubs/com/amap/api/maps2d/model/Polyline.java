// Stand-in for the AMap 2D map SDK, which is not served: a line on an AMap (a walk route; shared
// code: stubs.standin.PolylineBase).
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

import stubs.standin.PolylineBase;

public final class Polyline extends PolylineBase<LatLng, Polyline> {

	public Polyline(AMap map, PolylineOptions options) {
		super(map, options);
	}
}
