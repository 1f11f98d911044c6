// Stand-in for the Google Play services maps SDK, which is not served: a marker or location icon (a drawable resource, a bitmap or a default pin colour).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final int resourceId;
	private final Bitmap bitmap;
	private final float hue;

	public BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
		this.hue = hue;
	}

	/** The drawable resource id, or 0. */
	public int getResourceId() {
		return resourceId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** Colour of a default pin (0 to 360), used when there is no resource or bitmap. */
	public float getHue() {
		return hue;
	}
}
