// Stand-in for the Google Play services maps SDK, which is not served: a plain view that draws the GoogleMap's camera,
// markers, lines and own position on a placeholder background, and turns taps and drags into
// marker clicks and camera moves.
package com.google.android.gms.maps;

import com.amap.api.maps2d.PlainMap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {

	private static final String STATE_CAMERA = "standin.gms.camera";

	private final GoogleMap map;
	private final SparseArray<Drawable> icons = new SparseArray<Drawable>();
	private View infoWindow;
	private boolean resumed;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, (AttributeSet) null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		map = new GoogleMap(context);
		init();
	}

	MapView(Context context, GoogleMap map) {
		super(context);
		this.map = map;
		init();
	}

	private void init() {
		map.attach(this);
		setWillNotDraw(false);
		setClickable(true);
	}

	public GoogleMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			double[] saved = savedInstanceState.getDoubleArray(STATE_CAMERA);
			if (saved != null && saved.length == 3) {
				map.setCamera(new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2], 0f, 0f), true);
			}
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			CameraPosition camera = map.getCameraPosition();
			outState.putDoubleArray(STATE_CAMERA,
					new double[] { camera.target.latitude, camera.target.longitude, camera.zoom });
		}
	}

	public void onResume() {
		resumed = true;
		invalidate();
	}

	public void onPause() {
		resumed = false;
	}

	public boolean isResumed() {
		return resumed;
	}

	public void onDestroy() {
		resumed = false;
		map.release();
		hideInfoWindow();
	}

	/** View pixel of a point with the current camera. */
	public PointF toScreenLocation(LatLng point) {
		CameraPosition camera = map.getCameraPosition();
		return PlainMap.toScreen(point.latitude, point.longitude, camera.target.latitude, camera.target.longitude,
				camera.zoom, getWidth(), getHeight(), null);
	}

	public LatLng fromScreenLocation(float x, float y) {
		CameraPosition camera = map.getCameraPosition();
		double[] ll = PlainMap.fromScreen(x, y, camera.target.latitude, camera.target.longitude, camera.zoom,
				getWidth(), getHeight());
		return new LatLng(ll[0], ll[1]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		CameraPosition camera = map.getCameraPosition();
		double lat = camera.target.latitude;
		double lng = camera.target.longitude;
		PlainMap.paintBackground(canvas, w, h, lat, lng, camera.zoom, map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE);
		PointF p = new PointF();
		for (Polyline line : map.getPolylines()) {
			List<LatLng> points = line.getPoints();
			float[] xy = new float[points.size() * 2];
			for (int i = 0; i < points.size(); i++) {
				PlainMap.toScreen(points.get(i).latitude, points.get(i).longitude, lat, lng, camera.zoom, w, h, p);
				xy[2 * i] = p.x;
				xy[2 * i + 1] = p.y;
			}
			PlainMap.paintLine(canvas, xy, line.getColor(), line.getWidth());
		}
		for (Marker marker : map.getMapScreenMarkers()) {
			if (!marker.isVisible() || marker.getPosition() == null) {
				continue;
			}
			PlainMap.toScreen(marker.getPosition().latitude, marker.getPosition().longitude, lat, lng, camera.zoom, w, h, p);
			BitmapDescriptor icon = marker.getIcon();
			PlainMap.paintPin(canvas, p.x, p.y, drawable(icon), pinColor(icon));
			PlainMap.paintLabel(canvas, p.x, p.y, marker.getTitle());
		}
		android.location.Location mine = map.getMyLocation();
		if (mine != null) {
			PlainMap.toScreen(mine.getLatitude(), mine.getLongitude(), lat, lng, camera.zoom, w, h, p);
			float accuracy = (float) (mine.getAccuracy() * PlainMap.pixelsPerMetre(mine.getLatitude(), camera.zoom));
			PlainMap.paintMyLocation(canvas, p.x, p.y, accuracy, Color.argb(40, 66, 133, 244), Color.argb(180, 66, 133, 244),
					1f, null);
		}
	}

	private int pinColor(BitmapDescriptor icon) {
		float hue = icon != null ? icon.getHue() : 0f;
		return Color.HSVToColor(new float[] { hue, 0.85f, 0.9f });
	}

	private Drawable drawable(BitmapDescriptor icon) {
		if (icon == null) {
			return null;
		}
		if (icon.getBitmap() != null) {
			return new BitmapDrawable(getResources(), icon.getBitmap());
		}
		if (icon.getResourceId() == 0) {
			return null;
		}
		Drawable d = icons.get(icon.getResourceId());
		if (d == null) {
			try {
				d = getResources().getDrawable(icon.getResourceId());
			} catch (RuntimeException e) {
				return null;
			}
			icons.put(icon.getResourceId(), d);
		}
		return d;
	}

	void showInfoWindow(Marker marker, View window) {
		hideInfoWindow();
		final Marker target = marker;
		if (window == null) {
			TextView text = new TextView(getContext());
			text.setBackgroundColor(Color.WHITE);
			text.setTextColor(Color.BLACK);
			text.setPadding(12, 8, 12, 8);
			text.setText(marker.getSnippet() != null ? marker.getTitle() + "\n" + marker.getSnippet() : marker.getTitle());
			window = text;
		}
		if (window.getParent() instanceof ViewGroup) {
			((ViewGroup) window.getParent()).removeView(window);
		}
		window.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.performInfoWindowClick(target);
			}
		});
		infoWindow = window;
		addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void hideInfoWindow() {
		if (infoWindow != null) {
			removeView(infoWindow);
			infoWindow = null;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Marker marker = map.getInfoWindowMarker();
		if (infoWindow != null && marker != null && marker.getPosition() != null) {
			PointF p = toScreenLocation(marker.getPosition());
			int w = infoWindow.getMeasuredWidth();
			int h = infoWindow.getMeasuredHeight();
			int x = Math.round(p.x - w / 2f);
			int y = Math.round(p.y - 40 - h);
			infoWindow.layout(x, y, x + w, y + h);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
				dragging = map.getUiSettings().isScrollGesturesEnabled();
			}
			if (dragging) {
				LatLng centre = fromScreenLocation(getWidth() / 2f - (event.getX() - lastX),
						getHeight() / 2f - (event.getY() - lastY));
				CameraPosition camera = map.getCameraPosition();
				map.setCamera(new CameraPosition(centre, camera.zoom, camera.tilt, camera.bearing), false);
				lastX = event.getX();
				lastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				map.cameraSettled();
			} else {
				tap(event.getX(), event.getY());
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** A tap at the pixel: clicks the nearest marker within reach, else closes the info window. */
	public void tap(float x, float y) {
		float reach = 32 * getResources().getDisplayMetrics().density;
		Marker hit = null;
		float best = reach;
		for (Marker marker : map.getMapScreenMarkers()) {
			if (!marker.isVisible() || marker.getPosition() == null) {
				continue;
			}
			PointF p = toScreenLocation(marker.getPosition());
			float d = (float) Math.hypot(p.x - x, (p.y - 16) - y);
			if (d <= best) {
				best = d;
				hit = marker;
			}
		}
		if (hit != null) {
			map.performMarkerClick(hit);
		} else if (map.getInfoWindowMarker() != null) {
			map.hideInfoWindow(map.getInfoWindowMarker());
		}
		performClick();
	}
}
