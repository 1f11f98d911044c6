// Shared code of the stand-ins for the overlay map SDKs that are not served (Maps add-on for
// Android, MapABC): something drawn over a MapView that may take taps. Each SDK's Overlay extends it.
package stubs.standin;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * @param <P> the SDK's GeoPoint
 * @param <V> the SDK's MapView
 */
public abstract class OverlayBase<P extends GeoPointBase, V> {

	public void draw(Canvas canvas, V mapView, boolean shadow) {
	}

	public boolean draw(Canvas canvas, V mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	/** A tap at the point; true when this overlay took it. */
	public boolean onTap(P p, V mapView) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event, V mapView) {
		return false;
	}
}
