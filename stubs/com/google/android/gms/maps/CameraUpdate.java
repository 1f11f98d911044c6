// Stand-in for the Google Play services maps SDK, which is not served: a change of the camera, made by
// CameraUpdateFactory (shared code: stubs.standin.CameraUpdateBase).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import stubs.standin.CameraUpdateBase;

public final class CameraUpdate extends CameraUpdateBase<LatLng, CameraPosition> {

	CameraUpdate(LatLng target, Float zoom, float zoomBy, CameraPosition position, LatLngBounds bounds, int padding) {
		super(target, zoom, zoomBy, position, bounds, padding);
	}
}
