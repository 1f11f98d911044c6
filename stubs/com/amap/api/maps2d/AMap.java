// Stand-in for the AMap 2D map SDK, which is not served: the map object behind a MapView. It keeps
// the markers, lines, camera, settings and listeners the code sets, so they can be read back and
// the listeners fired, and has its MapView draw them on a plain placeholder (shared code:
// stubs.standin.CameraMap).
package com.amap.api.maps2d;

import android.content.Context;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;

import stubs.standin.CameraMap;
import stubs.standin.MyLocationLook;

public class AMap extends CameraMap<LatLng, CameraPosition, Marker, Polyline, CameraUpdate, UiSettings, LocationSource,
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener> {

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

		void onCameraChangeFinish(CameraPosition position);
	}

	private final LocationSource.OnLocationChangedListener sourceListener = this::showMyLocation;
	private MyLocationStyle myLocationStyle;
	private float myLocationRotateAngle;
	private OnCameraChangeListener cameraChangeListener;

	/** A map for the context; the camera starts on the current position when there is one. */
	public AMap(Context context) {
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

	public Marker addMarker(MarkerOptions options) {
		return putMarker(new Marker(this, options));
	}

	public Polyline addPolyline(PolylineOptions options) {
		return putPolyline(new Polyline(this, options));
	}

	/** Drops cached map data; the placeholder caches none, so only a redraw follows. */
	public void removecache() {
		refresh();
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
		refresh();
	}

	@Override
	protected MyLocationLook myLocationLook() {
		MyLocationStyle style = myLocationStyle != null ? myLocationStyle : new MyLocationStyle();
		return new MyLocationLook(style.getRadiusFillColor(), style.getStrokeColor(), style.getStrokeWidth(),
				style.getMyLocationIcon());
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
		refresh();
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public OnCameraChangeListener getOnCameraChangeListener() {
		return cameraChangeListener;
	}

	/** Every move, a drag's steps included, is told to onCameraChange ... */
	@Override
	protected void notifyCameraMoving(CameraPosition position) {
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(position);
		}
	}

	/** ... and the resting camera to onCameraChangeFinish. */
	@Override
	protected void notifyCameraSettled(CameraPosition position) {
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChangeFinish(position);
		}
	}
}
