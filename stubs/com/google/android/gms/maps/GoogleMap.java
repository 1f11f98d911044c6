// Stand-in for the Google Play services maps SDK, which is not served: the map object behind a
// SupportMapFragment or MapView. It keeps the markers, lines, camera, settings and listeners the
// code sets, so they can be read back and the listeners fired, and has its MapView draw them on a
// plain placeholder (shared code: stubs.standin.CameraMap).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import stubs.standin.CameraMap;
import stubs.standin.MyLocationLook;

public class GoogleMap extends CameraMap<LatLng, CameraPosition, Marker, Polyline, CameraUpdate, UiSettings, LocationSource,
		GoogleMap.OnMarkerClickListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener> {

	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	/** onMarkerClick(Marker): true when the click was handled; false lets the map show the info window. */
	public interface OnMarkerClickListener extends CameraMap.MarkerClicks<Marker> {
	}

	/** getInfoWindow(Marker), getInfoContents(Marker). */
	public interface InfoWindowAdapter extends CameraMap.InfoWindows<Marker> {
	}

	/** onInfoWindowClick(Marker). */
	public interface OnInfoWindowClickListener extends CameraMap.InfoWindowClicks<Marker> {
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	/** The own position is drawn as the SDK's blue dot. */
	private static final MyLocationLook MY_LOCATION = new MyLocationLook(Color.argb(40, 66, 133, 244),
			Color.argb(180, 66, 133, 244), 1f, null);

	private final LocationSource.OnLocationChangedListener sourceListener = this::showMyLocation;
	private OnCameraChangeListener cameraChangeListener;

	/** A map for the context; the camera starts on the current position when there is one. */
	public GoogleMap(Context context) {
		super(context, new UiSettings());
	}

	@Override
	protected LatLng latLng(double latitude, double longitude) {
		return new LatLng(latitude, longitude);
	}

	@Override
	protected CameraPosition cameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		return new CameraPosition(target, zoom, tilt, bearing);
	}

	@Override
	protected void activate(LocationSource source) {
		source.activate(sourceListener);
	}

	@Override
	protected MyLocationLook myLocationLook() {
		return MY_LOCATION;
	}

	public Marker addMarker(MarkerOptions options) {
		return putMarker(new Marker(this, options));
	}

	public Polyline addPolyline(PolylineOptions options) {
		return putPolyline(new Polyline(this, options));
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public OnCameraChangeListener getOnCameraChangeListener() {
		return cameraChangeListener;
	}

	/** onCameraChange hears only the resting camera (a move by code, or the end of a drag). */
	@Override
	protected void notifyCameraSettled(CameraPosition position) {
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(position);
		}
	}
}
