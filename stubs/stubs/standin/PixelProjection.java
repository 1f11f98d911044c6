// Shared code of the stand-ins for the overlay map SDKs that are not served (Maps add-on for
// Android, MapABC): turns points into pixels of a MapView and back. Each SDK's MapView hands out a
// subclass that implements the SDK's Projection.
package stubs.standin;

import android.graphics.Point;

/**
 * @param <P> the SDK's GeoPoint
 */
public abstract class PixelProjection<P extends GeoPointBase> {

	private final OverlayMapView<P, ?, ?> mapView;

	protected PixelProjection(OverlayMapView<P, ?, ?> mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(P in, Point out) {
		return mapView.pixelsOf(in, out);
	}

	public P fromPixels(int x, int y) {
		return mapView.pointAt(x, y);
	}

	public float metersToEquatorPixels(float meters) {
		return mapView.equatorPixels(meters);
	}
}
