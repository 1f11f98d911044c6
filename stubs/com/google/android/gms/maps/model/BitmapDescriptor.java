// Stand-in for the Google Play services maps SDK, which is not served: a marker or location icon (a drawable
// resource, a bitmap or a default pin colour; shared code: stubs.standin.BitmapDescriptorBase).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import stubs.standin.BitmapDescriptorBase;

public final class BitmapDescriptor extends BitmapDescriptorBase {

	public BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
		super(resourceId, bitmap, hue);
	}
}
