// Stand-in for the AMap 2D map SDK, which is not served: a marker or location icon (a drawable
// resource, a bitmap or a default pin colour; shared code: stubs.standin.BitmapDescriptorBase).
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

import stubs.standin.BitmapDescriptorBase;

public final class BitmapDescriptor extends BitmapDescriptorBase {

	public BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
		super(resourceId, bitmap, hue);
	}
}
