// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): the map object behind a map view. It keeps the markers, lines, camera, settings and
// listeners the code sets, so they can be read back and the listeners fired, and has its view draw
// them on a plain placeholder. AMap and GoogleMap extend it.
package stubs.standin;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.amap.api.location.LocationFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameters are the SDK's own types, so that its map's methods take and give them:
 *
 * @param <L> LatLng
 * @param <C> CameraPosition
 * @param <M> Marker
 * @param <P> Polyline
 * @param <U> CameraUpdate
 * @param <S> UiSettings
 * @param <R> LocationSource
 * @param <MC> OnMarkerClickListener
 * @param <IA> InfoWindowAdapter
 * @param <IC> OnInfoWindowClickListener
 */
public abstract class CameraMap<L extends LatLngBase, C extends CameraPositionBase<L>, M extends MarkerBase<L, ?, ?>,
		P extends PolylineBase<L, ?>, U extends CameraUpdateBase<L, C>, S extends UiSettingsBase, R extends PositionSource<?>,
		MC extends CameraMap.MarkerClicks<M>, IA extends CameraMap.InfoWindows<M>, IC extends CameraMap.InfoWindowClicks<M>> {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	/** Zoom of a new map. */
	public static final float DEFAULT_ZOOM = 10f;

	/** What each SDK's OnMarkerClickListener declares. */
	public interface MarkerClicks<M> {
		/** True when the click was handled; false lets the map show the info window. */
		boolean onMarkerClick(M marker);
	}

	/** What each SDK's InfoWindowAdapter declares. */
	public interface InfoWindows<M> {
		View getInfoWindow(M marker);

		View getInfoContents(M marker);
	}

	/** What each SDK's OnInfoWindowClickListener declares. */
	public interface InfoWindowClicks<M> {
		void onInfoWindowClick(M marker);
	}

	private final Context context;
	private final S uiSettings;
	private CameraMapView<L, M, ?> view;
	private final List<M> markers = new ArrayList<M>();
	private final List<P> polylines = new ArrayList<P>();
	private C camera;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private R locationSource;
	private LocationTracker tracker;
	private Location myLocation;
	private MC markerClickListener;
	private IA infoWindowAdapter;
	private IC infoWindowClickListener;
	private M infoWindowMarker;

	/** A map for the context; the camera starts on the current position when there is one. */
	protected CameraMap(Context context, S uiSettings) {
		this.context = context;
		this.uiSettings = uiSettings;
		Location here = LocationFeed.current(context);
		L start = here != null ? latLng(here.getLatitude(), here.getLongitude()) : latLng(0, 0);
		camera = cameraPosition(start, DEFAULT_ZOOM, 0f, 0f);
	}

	/** The SDK's LatLng. */
	protected abstract L latLng(double latitude, double longitude);

	/** The SDK's CameraPosition. */
	protected abstract C cameraPosition(L target, float zoom, float tilt, float bearing);

	/** Activates the source with the SDK's listener, which hands positions to showMyLocation. */
	protected abstract void activate(R source);

	/** How the own position is drawn. */
	protected abstract MyLocationLook myLocationLook();

	/** The camera moved (by code, or a step of a drag); tells the SDK's camera listener if it hears this. */
	protected void notifyCameraMoving(C position) {
	}

	/** The camera came to rest (a move by code, or the end of a drag). */
	protected abstract void notifyCameraSettled(C position);

	void attach(CameraMapView<L, M, ?> view) {
		this.view = view;
	}

	/** Has the view draw again; called when something shown changed. */
	public void refresh() {
		if (view != null) {
			view.postInvalidate();
			view.requestLayout();
		}
	}

	public S getUiSettings() {
		return uiSettings;
	}

	public C getCameraPosition() {
		return camera;
	}

	public void moveCamera(U update) {
		changeCamera(update);
	}

	/** Moves at once (the placeholder does not animate). */
	public void animateCamera(U update) {
		changeCamera(update);
	}

	private void changeCamera(U update) {
		if (update == null) {
			return;
		}
		int width = view != null ? view.getWidth() : 0;
		int height = view != null ? view.getHeight() : 0;
		setCamera(update.apply(camera, width, height, this), true);
	}

	private void setCamera(C position, boolean finished) {
		camera = position;
		refresh();
		notifyCameraMoving(position);
		if (finished) {
			notifyCameraSettled(position);
		}
	}

	/** A drag moved the centre to the point (zoom, tilt and bearing kept). */
	void dragTo(L target) {
		setCamera(cameraPosition(target, camera.zoom, camera.tilt, camera.bearing), false);
	}

	/** The drag ended. */
	void cameraSettled() {
		notifyCameraSettled(camera);
	}

	/** The camera saved with the view's state. */
	void restoreCamera(double latitude, double longitude, float zoom) {
		setCamera(cameraPosition(latLng(latitude, longitude), zoom, 0f, 0f), true);
	}

	public void setMapType(int type) {
		mapType = type;
		refresh();
	}

	public int getMapType() {
		return mapType;
	}

	/** Puts a marker the SDK's addMarker made on the map. */
	protected M putMarker(M marker) {
		markers.add(marker);
		refresh();
		return marker;
	}

	/** The markers now on the map, in the order they were added. */
	public List<M> getMapScreenMarkers() {
		return new ArrayList<M>(markers);
	}

	public void removeMarker(M marker) {
		markers.remove(marker);
		if (infoWindowMarker == marker) {
			hideInfoWindow(marker);
		}
		refresh();
	}

	/** Puts a line the SDK's addPolyline made on the map. */
	protected P putPolyline(P line) {
		polylines.add(line);
		refresh();
		return line;
	}

	public List<P> getPolylines() {
		return new ArrayList<P>(polylines);
	}

	public void removePolyline(P line) {
		polylines.remove(line);
		refresh();
	}

	/** Takes every marker and line off the map. */
	public void clear() {
		if (infoWindowMarker != null) {
			hideInfoWindow(infoWindowMarker);
		}
		markers.clear();
		polylines.clear();
		refresh();
	}

	public void setLocationSource(R source) {
		if (locationSource != null && myLocationEnabled) {
			locationSource.deactivate();
		}
		locationSource = source;
		if (myLocationEnabled) {
			startMyLocation();
		}
	}

	/**
	 * Shows the own position: the location source's positions when one is set, else the ones
	 * LocationFeed and the platform give.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (enabled) {
			startMyLocation();
		} else {
			stopMyLocation();
		}
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public Location getMyLocation() {
		return myLocation == null ? null : new Location(myLocation);
	}

	/** A new own position (from the location source or the tracker); shown while enabled. */
	protected void showMyLocation(Location location) {
		if (myLocationEnabled) {
			myLocation = location == null ? null : new Location(location);
			refresh();
		}
	}

	private void startMyLocation() {
		stopTracker();
		if (locationSource != null) {
			activate(locationSource);
		} else {
			tracker = new LocationTracker(context, 1000L, 0f, this::showMyLocation);
			tracker.start();
		}
	}

	private void stopMyLocation() {
		if (locationSource != null) {
			locationSource.deactivate();
		}
		stopTracker();
		myLocation = null;
		refresh();
	}

	private void stopTracker() {
		if (tracker != null) {
			tracker.stop();
			tracker = null;
		}
	}

	/** Called when the view goes away: the own position stops being followed. */
	void release() {
		if (myLocationEnabled) {
			if (locationSource != null) {
				locationSource.deactivate();
			}
			stopTracker();
		}
	}

	public void setOnMarkerClickListener(MC listener) {
		markerClickListener = listener;
	}

	public void setInfoWindowAdapter(IA adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(IC listener) {
		infoWindowClickListener = listener;
	}

	/**
	 * What a tap on the marker does: the click listener first; unless it handled the click, the
	 * info window opens. Returns whether the listener handled it.
	 */
	public boolean performMarkerClick(M marker) {
		boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
		if (!handled) {
			showInfoWindow(marker);
		}
		return handled;
	}

	/** What a tap on the open info window does. */
	public void performInfoWindowClick(M marker) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	public M getInfoWindowMarker() {
		return infoWindowMarker;
	}

	/** Opens the marker's info window: the adapter's window, else its contents, else the title. */
	public void showInfoWindow(M marker) {
		View window = null;
		if (infoWindowAdapter != null) {
			window = infoWindowAdapter.getInfoWindow(marker);
			if (window == null) {
				window = infoWindowAdapter.getInfoContents(marker);
			}
		}
		if (window == null && marker.getTitle() == null) {
			return;
		}
		infoWindowMarker = marker;
		if (view != null) {
			view.showInfoWindow(marker, window);
		}
	}

	public void hideInfoWindow(M marker) {
		if (infoWindowMarker == marker) {
			infoWindowMarker = null;
			if (view != null) {
				view.hideInfoWindow();
			}
		}
	}
}
