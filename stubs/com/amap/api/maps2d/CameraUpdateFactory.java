// Stand-in for the AMap 2D map SDK, which is not served: makes CameraUpdates.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

/**
 * Each factory fills one slot of a CameraUpdate and leaves the rest null or zero; zoomIn and
 * zoomOut step by one level.
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, Float.valueOf(zoom), 0f, null, null, 0);
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate(null, null, 1f, null, null, 0);
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, null, -1f, null, null, 0);
	}

	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(target, null, 0f, null, null, 0);
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, Float.valueOf(zoom), 0f, null, null, 0);
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(null, null, 0f, position, null, 0);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, null, 0f, null, bounds, padding);
	}
}
