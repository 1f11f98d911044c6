// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): a marker or location icon (a drawable resource, a bitmap or a default pin colour). Each
// SDK's BitmapDescriptor extends it.
package stubs.standin;

import android.graphics.Bitmap;

public abstract class BitmapDescriptorBase {

	private final int resourceId;
	private final Bitmap bitmap;
	private final float hue;

	protected BitmapDescriptorBase(int resourceId, Bitmap bitmap, float hue) {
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
