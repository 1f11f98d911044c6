// Stand-in for the AMap 2D map SDK, which is not served: the box around some points (used to fit a
// route in view; shared code: stubs.standin.LatLngBoundsBase).
package com.amap.api.maps2d.model;

import stubs.standin.LatLngBoundsBase;

public final class LatLngBounds extends LatLngBoundsBase<LatLng> {

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		super(southwest, northeast);
	}

	public static Builder builder() {
		return new Builder();
	}

	/** include(LatLng) the points, then build(). */
	public static final class Builder extends LatLngBoundsBase.BoxBuilder<LatLng, LatLngBounds, Builder> {
		@Override
		protected LatLngBounds make(double south, double west, double north, double east) {
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
