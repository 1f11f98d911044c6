// Stand-in for the AMap 2D map SDK, which is not served: the map object behind a MapView. It keeps
// the markers, lines, camera, settings and listeners the code sets, so they can be read back and
// the listeners fired, and has its MapView draw them on a plain placeholder.
package com.amap.api.maps2d;

import android.content.Context;
import android.location.Location;
import android.view.View;

import com.amap.api.location.LocationFeed;
import com.amap.api.location.LocationTracker;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	/** Zoom of a new map. */
	public static final float DEFAULT_ZOOM = 10f;

	public interface OnMarkerClickListener {
		/** True when the click was handled; false lets the map show the info window. */
		boolean onMarkerClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	private final Context context;
	private MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera;
	private MyLocationStyle myLocationStyle;
	private float myLocationRotateAngle;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private LocationSource locationSource;
	private LocationTracker tracker;
	private Location myLocation;
	private OnMarkerClickListener markerClickListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private Marker infoWindowMarker;

	private final LocationSource.OnLocationChangedListener sourceListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (myLocationEnabled) {
				myLocation = location == null ? null : new Location(location);
				refresh();
			}
		}
	};

	/** A map for the context; the camera starts on the current position when there is one. */
	public AMap(Context context) {
		this.context = context;
		Location here = LocationFeed.current(context);
		LatLng start = here != null ? new LatLng(here.getLatitude(), here.getLongitude()) : new LatLng(0, 0);
		camera = new CameraPosition(start, DEFAULT_ZOOM, 0f, 0f);
	}

	void attach(MapView view) {
		this.view = view;
	}

	MapView getView() {
		return view;
	}

	Context getContext() {
		return context;
	}

	/** Has the view draw again; called when something shown changed. */
	public void refresh() {
		if (view != null) {
			view.postInvalidate();
			view.requestLayout();
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		changeCamera(update);
	}

	/** Moves at once (the placeholder does not animate). */
	public void animateCamera(CameraUpdate update) {
		changeCamera(update);
	}

	private void changeCamera(CameraUpdate update) {
		if (update == null) {
			return;
		}
		int width = view != null ? view.getWidth() : 0;
		int height = view != null ? view.getHeight() : 0;
		setCamera(update.apply(camera, width, height), true);
	}

	void setCamera(CameraPosition position, boolean finished) {
		camera = position;
		refresh();
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(position);
			if (finished) {
				cameraChangeListener.onCameraChangeFinish(position);
			}
		}
	}

	void cameraSettled() {
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	public void setMapType(int type) {
		mapType = type;
		refresh();
	}

	public int getMapType() {
		return mapType;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		refresh();
		return marker;
	}

	/** The markers now on the map, in the order they were added. */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void removeMarker(Marker marker) {
		markers.remove(marker);
		if (infoWindowMarker == marker) {
			hideInfoWindow(marker);
		}
		refresh();
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(this, options);
		polylines.add(line);
		refresh();
		return line;
	}

	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	public void removePolyline(Polyline line) {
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

	/** Drops cached map data; the placeholder caches none, so only a redraw follows. */
	public void removecache() {
		refresh();
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
		refresh();
	}

	public MyLocationStyle getMyLocationStyle() {
		return myLocationStyle;
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
		refresh();
	}

	public float getMyLocationRotateAngle() {
		return myLocationRotateAngle;
	}

	public void setLocationSource(LocationSource source) {
		if (locationSource != null && myLocationEnabled) {
			locationSource.deactivate();
		}
		locationSource = source;
		if (myLocationEnabled) {
			startMyLocation();
		}
	}

	public LocationSource getLocationSource() {
		return locationSource;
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

	private void startMyLocation() {
		stopTracker();
		if (locationSource != null) {
			locationSource.activate(sourceListener);
		} else {
			tracker = new LocationTracker(context, 1000L, 0f, new LocationTracker.Callback() {
				@Override
				public void onPosition(Location location) {
					sourceListener.onLocationChanged(location);
				}
			});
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

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return markerClickListener;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return infoWindowClickListener;
	}

	public OnCameraChangeListener getOnCameraChangeListener() {
		return cameraChangeListener;
	}

	/**
	 * What a tap on the marker does: the click listener first; unless it handled the click, the
	 * info window opens. Returns whether the listener handled it.
	 */
	public boolean performMarkerClick(Marker marker) {
		boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
		if (!handled) {
			showInfoWindow(marker);
		}
		return handled;
	}

	/** What a tap on the open info window does. */
	public void performInfoWindowClick(Marker marker) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	public Marker getInfoWindowMarker() {
		return infoWindowMarker;
	}

	/** Opens the marker's info window: the adapter's window, else its contents, else the title. */
	public void showInfoWindow(final Marker marker) {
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

	public void hideInfoWindow(Marker marker) {
		if (infoWindowMarker == marker) {
			infoWindowMarker = null;
			if (view != null) {
				view.hideInfoWindow();
			}
		}
	}
}
