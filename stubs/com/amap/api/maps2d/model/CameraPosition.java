// Stand-in for the AMap 2D map SDK, which is not served: where the map looks (centre, zoom, tilt,
// bearing; shared code: stubs.standin.CameraPositionBase).
package com.amap.api.maps2d.model;

import stubs.standin.CameraPositionBase;

public final class CameraPosition extends CameraPositionBase<LatLng> {

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		super(target, zoom, tilt, bearing);
	}

	public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
		return new CameraPosition(target, zoom, 0f, 0f);
	}
}
