// Stand-in for the AMap 2D map SDK, which is not served: a marker on an AMap; reads back what the
// code set (shared code: stubs.standin.MarkerBase).
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

import stubs.standin.MarkerBase;

public final class Marker extends MarkerBase<LatLng, BitmapDescriptor, Marker> {

	public Marker(AMap map, MarkerOptions options) {
		super(map, options);
	}
}
