// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): a change of the camera, made by the SDK's CameraUpdateFactory. Each SDK's CameraUpdate
// extends it.
package stubs.standin;

/**
 * Exactly one of: a new position; a box to fit; else a new target and/or zoom (absolute, or a step
 * added to the current zoom).
 */
public abstract class CameraUpdateBase<L extends LatLngBase, C extends CameraPositionBase<L>> {

	private final L target;
	private final Float zoom;
	private final float zoomBy;
	private final C position;
	private final LatLngBoundsBase<L> bounds;
	private final int padding;

	protected CameraUpdateBase(L target, Float zoom, float zoomBy, C position, LatLngBoundsBase<L> bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
		this.position = position;
		this.bounds = bounds;
		this.padding = padding;
	}

	/** The camera after this change, for a view of the given size; the map makes the SDK's objects. */
	C apply(C current, int width, int height, CameraMap<L, C, ?, ?, ?, ?, ?, ?, ?, ?> map) {
		if (position != null) {
			return map.cameraPosition(position.target, PlainMap.clampZoom(position.zoom), position.tilt, position.bearing);
		}
		if (bounds != null) {
			L centre = map.latLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
					(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
			float fit = PlainMap.zoomToFit(bounds.southwest.latitude, bounds.southwest.longitude,
					bounds.northeast.latitude, bounds.northeast.longitude, width, height, padding);
			return map.cameraPosition(centre, fit, current.tilt, current.bearing);
		}
		L newTarget = target != null ? target : current.target;
		float newZoom = zoom != null ? zoom.floatValue() : current.zoom + zoomBy;
		return map.cameraPosition(newTarget, PlainMap.clampZoom(newZoom), current.tilt, current.bearing);
	}
}
