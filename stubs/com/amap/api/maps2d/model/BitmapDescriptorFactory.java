// Stand-in for the AMap 2D map SDK, which is not served: makes BitmapDescriptors.
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

/**
 * Each icon keeps one resource id, bitmap or hue; the rest stay zero, null or HUE_RED.
 */
public final class BitmapDescriptorFactory {

	public static final float HUE_RED = 0f;
	public static final float HUE_GREEN = 120f;
	public static final float HUE_AZURE = 210f;

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null, HUE_RED);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(0, bitmap, HUE_RED);
	}

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor(0, null, HUE_RED);
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(0, null, hue);
	}
}
