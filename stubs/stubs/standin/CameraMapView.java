// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): a plain view that draws its map's camera, markers, lines and own position on a placeholder
// background, and turns taps and drags into marker clicks and camera moves. Each SDK's MapView
// extends it.
package stubs.standin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * @param <L> the SDK's LatLng
 * @param <M> the SDK's Marker
 * @param <A> the SDK's map (AMap, GoogleMap)
 */
public abstract class CameraMapView<L extends LatLngBase, M extends MarkerBase<L, ?, ?>,
		A extends CameraMap<L, ?, M, ?, ?, ?, ?, ?, ?, ?>> extends FrameLayout {

	private final String stateCamera = getClass().getName() + ".camera";
	private final A map;
	private final SparseArray<Drawable> icons = new SparseArray<Drawable>();
	private View infoWindow;
	private boolean resumed;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean dragging;

	protected CameraMapView(Context context, AttributeSet attrs, int defStyle, A map) {
		super(context, attrs, defStyle);
		this.map = map;
		init();
	}

	/** A view for a map that already exists (a map fragment's). */
	protected CameraMapView(Context context, A map) {
		super(context);
		this.map = map;
		init();
	}

	private void init() {
		map.attach(this);
		setWillNotDraw(false);
		setClickable(true);
	}

	public A getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			double[] saved = savedInstanceState.getDoubleArray(stateCamera);
			if (saved != null && saved.length == 3) {
				map.restoreCamera(saved[0], saved[1], (float) saved[2]);
			}
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			CameraPositionBase<L> camera = map.getCameraPosition();
			outState.putDoubleArray(stateCamera,
					new double[] { camera.target.latitude, camera.target.longitude, camera.zoom });
		}
	}

	/**
	 * In this stub, resuming and pausing only set a flag and redraw; the SDK map views start and
	 * stop their map rendering in these calls.
	 */
	public void onResume() {
		resumed = true;
		invalidate();
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		map.release();
		hideInfoWindow();
	}

	/** View pixel of a point with the current camera. */
	public PointF toScreenLocation(L point) {
		CameraPositionBase<L> camera = map.getCameraPosition();
		return PlainMap.toScreen(point.latitude, point.longitude, camera.target.latitude, camera.target.longitude,
				camera.zoom, getWidth(), getHeight(), null);
	}

	public L fromScreenLocation(float x, float y) {
		CameraPositionBase<L> camera = map.getCameraPosition();
		double[] ll = PlainMap.fromScreen(x, y, camera.target.latitude, camera.target.longitude, camera.zoom,
				getWidth(), getHeight());
		return map.latLng(ll[0], ll[1]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		CameraPositionBase<L> camera = map.getCameraPosition();
		double lat = camera.target.latitude;
		double lng = camera.target.longitude;
		PlainMap.paintBackground(canvas, w, h, lat, lng, camera.zoom, map.getMapType() == CameraMap.MAP_TYPE_SATELLITE);
		PointF p = new PointF();
		for (PolylineBase<L, ?> line : map.getPolylines()) {
			List<L> points = line.getPoints();
			float[] xy = new float[points.size() * 2];
			for (int i = 0; i < points.size(); i++) {
				PlainMap.toScreen(points.get(i).latitude, points.get(i).longitude, lat, lng, camera.zoom, w, h, p);
				xy[2 * i] = p.x;
				xy[2 * i + 1] = p.y;
			}
			PlainMap.paintLine(canvas, xy, line.getColor(), line.getWidth());
		}
		for (M marker : map.getMapScreenMarkers()) {
			if (!marker.isVisible() || marker.getPosition() == null) {
				continue;
			}
			PlainMap.toScreen(marker.getPosition().latitude, marker.getPosition().longitude, lat, lng, camera.zoom, w, h, p);
			BitmapDescriptorBase icon = marker.getIcon();
			PlainMap.paintPin(canvas, p.x, p.y, drawable(icon), pinColor(icon));
			PlainMap.paintLabel(canvas, p.x, p.y, marker.getTitle());
		}
		Location mine = map.getMyLocation();
		if (mine != null) {
			PlainMap.toScreen(mine.getLatitude(), mine.getLongitude(), lat, lng, camera.zoom, w, h, p);
			MyLocationLook look = map.myLocationLook();
			float accuracy = (float) (mine.getAccuracy() * PlainMap.pixelsPerMetre(mine.getLatitude(), camera.zoom));
			PlainMap.paintMyLocation(canvas, p.x, p.y, accuracy, look.fillColor, look.strokeColor, look.strokeWidth,
					drawable(look.icon));
		}
	}

	private int pinColor(BitmapDescriptorBase icon) {
		float hue = icon != null ? icon.getHue() : 0f;
		return Color.HSVToColor(new float[] { hue, 0.85f, 0.9f });
	}

	private Drawable drawable(BitmapDescriptorBase icon) {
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

	void showInfoWindow(M marker, View window) {
		hideInfoWindow();
		final M target = marker;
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
		M marker = map.getInfoWindowMarker();
		if (infoWindow != null && marker != null && marker.getPosition() != null) {
			PointF p = toScreenLocation(marker.getPosition());
			// The window is placed a fixed 40 pixels above the marker's point, centred on it,
			// whatever the icon's size; the SDKs place the info window relative to the marker's
			// icon.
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
				map.dragTo(fromScreenLocation(getWidth() / 2f - (event.getX() - lastX),
						getHeight() / 2f - (event.getY() - lastY)));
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
		M hit = null;
		float best = reach;
		for (M marker : map.getMapScreenMarkers()) {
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
