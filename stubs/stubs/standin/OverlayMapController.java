// Shared code of the stand-ins for the overlay map SDKs that are not served (Maps add-on for
// Android, MapABC): moves the camera of a MapView. Each SDK's MapController extends it.
package stubs.standin;

/**
 * @param <P> the SDK's GeoPoint
 */
public abstract class OverlayMapController<P extends GeoPointBase> {

	private final OverlayMapView<P, ?, ?> mapView;

	protected OverlayMapController(OverlayMapView<P, ?, ?> mapView) {
		this.mapView = mapView;
	}

	/** Moves at once (the placeholder does not animate); a null point is ignored. */
	public void animateTo(P point) {
		setCenter(point);
	}

	public void animateTo(P point, Runnable whenDone) {
		setCenter(point);
		if (whenDone != null && point != null) {
			mapView.post(whenDone);
		}
	}

	public void setCenter(P point) {
		if (point != null) {
			mapView.moveTo(point, mapView.getZoomLevel());
		}
	}

	/** Sets the zoom level (clamped to 1 to 21) and returns the level now in use. */
	public int setZoom(int zoomLevel) {
		mapView.moveTo(mapView.getMapCenter(), zoomLevel);
		return mapView.getZoomLevel();
	}

	public boolean zoomIn() {
		int before = mapView.getZoomLevel();
		return setZoom(before + 1) != before;
	}

	public boolean zoomOut() {
		int before = mapView.getZoomLevel();
		return setZoom(before - 1) != before;
	}
}
