// Stand-in for the AMap 2D map SDK, which is not served: a change of the camera, made by
// CameraUpdateFactory (shared code: stubs.standin.CameraUpdateBase).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

import stubs.standin.CameraUpdateBase;

public final class CameraUpdate extends CameraUpdateBase<LatLng, CameraPosition> {

	CameraUpdate(LatLng target, Float zoom, float zoomBy, CameraPosition position, LatLngBounds bounds, int padding) {
		super(target, zoom, zoomBy, position, bounds, padding);
	}
}
