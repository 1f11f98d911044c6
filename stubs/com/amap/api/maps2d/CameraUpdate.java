// Stand-in for the AMap 2D map SDK, which is not served: a change of the camera, made by CameraUpdateFactory.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdate {

	private final LatLng target;
	private final Float zoom;
	private final float zoomBy;
	private final CameraPosition position;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, Float zoom, float zoomBy, CameraPosition position, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
		this.position = position;
		this.bounds = bounds;
		this.padding = padding;
	}

	/** The camera after this change, for a view of the given size. */
	CameraPosition apply(CameraPosition current, int width, int height) {
		if (position != null) {
			return new CameraPosition(position.target, PlainMap.clampZoom(position.zoom), position.tilt, position.bearing);
		}
		if (bounds != null) {
			LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
					(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
			float fit = PlainMap.zoomToFit(bounds.southwest.latitude, bounds.southwest.longitude,
					bounds.northeast.latitude, bounds.northeast.longitude, width, height, padding);
			return new CameraPosition(centre, fit, current.tilt, current.bearing);
		}
		LatLng newTarget = target != null ? target : current.target;
		float newZoom = zoom != null ? zoom.floatValue() : current.zoom + zoomBy;
		return new CameraPosition(newTarget, PlainMap.clampZoom(newZoom), current.tilt, current.bearing);
	}
}
