// Shared code of the stand-ins for the overlay map SDKs that are not served (Maps add-on for
// Android, MapABC): a plain view that draws a placeholder background and its overlays for the
// current centre and zoom, places child views at map points, and hands taps to the overlays. Each
// SDK's MapView extends it.
package stubs.standin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.amap.api.location.LocationFeed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @param <P> the SDK's GeoPoint
 * @param <O> the SDK's Overlay
 * @param <V> the SDK's MapView
 */
public abstract class OverlayMapView<P extends GeoPointBase, O extends OverlayBase<P, V>, V extends OverlayMapView<P, O, V>>
		extends ViewGroup {

	public static final int MIN_ZOOM_LEVEL = 1;
	public static final int MAX_ZOOM_LEVEL = 21;

	private final List<O> overlays = Collections.synchronizedList(new ArrayList<O>());
	private P center;
	private int zoom = 10;
	private boolean satellite;
	private boolean builtInZoomControls;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean dragging;

	protected OverlayMapView(Context context) {
		super(context);
		init();
	}

	protected OverlayMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setClickable(true);
		android.location.Location here = LocationFeed.current(getContext());
		center = here != null ? point((int) Math.round(here.getLatitude() * 1E6),
				(int) Math.round(here.getLongitude() * 1E6)) : point(0, 0);
	}

	/** The SDK's GeoPoint. */
	protected abstract P point(int latitudeE6, int longitudeE6);

	@SuppressWarnings("unchecked")
	private V self() {
		return (V) this;
	}

	private double centerLat() {
		return center.getLatitudeE6() / 1E6;
	}

	private double centerLng() {
		return center.getLongitudeE6() / 1E6;
	}

	void moveTo(P point, int zoomLevel) {
		center = point;
		zoom = Math.max(MIN_ZOOM_LEVEL, Math.min(MAX_ZOOM_LEVEL, zoomLevel));
		requestLayout();
		invalidate();
	}

	Point pixelsOf(P in, Point out) {
		Point p = out != null ? out : new Point();
		PointF f = PlainMap.toScreen(in.getLatitudeE6() / 1E6, in.getLongitudeE6() / 1E6, centerLat(), centerLng(),
				zoom, getWidth(), getHeight(), null);
		p.set(Math.round(f.x), Math.round(f.y));
		return p;
	}

	P pointAt(int x, int y) {
		double[] ll = PlainMap.fromScreen(x, y, centerLat(), centerLng(), zoom, getWidth(), getHeight());
		return point((int) Math.round(ll[0] * 1E6), (int) Math.round(ll[1] * 1E6));
	}

	float equatorPixels(float meters) {
		return (float) (meters * PlainMap.pixelsPerMetre(0, zoom));
	}

	public List<O> getOverlays() {
		return overlays;
	}

	public P getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	/**
	 * Only records the flag, which nothing here reads, so no zoom buttons appear; the Maps add-on
	 * MapView shows its built-in zoom controls when this is on.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	/**
	 * Only swaps the placeholder's background and grid colours; the Maps add-on MapView shows
	 * satellite imagery instead.
	 */
	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	private List<O> currentOverlays() {
		synchronized (overlays) {
			return new ArrayList<O>(overlays);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws a moving grid and a centre and zoom label where the Maps add-on MapView draws map
		// tiles.
		PlainMap.paintBackground(canvas, getWidth(), getHeight(), centerLat(), centerLng(), zoom, satellite);
		List<O> current = currentOverlays();
		long now = System.currentTimeMillis();
		for (O overlay : current) {
			overlay.draw(canvas, self(), true, now);
		}
		for (O overlay : current) {
			overlay.draw(canvas, self(), false, now);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 480
				: MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? 640
				: MeasureSpec.getSize(heightMeasureSpec);
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			@SuppressWarnings("unchecked")
			MapLayoutParams<P> lp = (MapLayoutParams<P>) child.getLayoutParams();
			if (lp.mode == MapLayoutParams.MODE_MAP && lp.point != null) {
				pixelsOf(lp.point, p);
				p.offset(lp.x, lp.y);
			} else {
				p.set(lp.x, lp.y);
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
			int left = horizontal == Gravity.CENTER_HORIZONTAL ? p.x - w / 2 : horizontal == Gravity.RIGHT ? p.x - w : p.x;
			int top = vertical == Gravity.CENTER_VERTICAL ? p.y - h / 2 : vertical == Gravity.BOTTOM ? p.y - h : p.y;
			child.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MapLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MapLayoutParams<P>(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0,
				MapLayoutParams.TOP_LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MapLayoutParams<P>(p);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		List<O> current = currentOverlays();
		for (int i = current.size() - 1; i >= 0; i--) {
			if (current.get(i).onTouchEvent(event, self())) {
				return true;
			}
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
				dragging = true;
			}
			if (dragging) {
				P moved = pointAt(Math.round(getWidth() / 2f - (event.getX() - lastX)),
						Math.round(getHeight() / 2f - (event.getY() - lastY)));
				moveTo(moved, zoom);
				lastX = event.getX();
				lastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				tap(Math.round(event.getX()), Math.round(event.getY()));
			}
			dragging = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** A tap at the pixel: offered to the overlays, topmost first, until one takes it. */
	public boolean tap(int x, int y) {
		P at = pointAt(x, y);
		List<O> current = currentOverlays();
		for (int i = current.size() - 1; i >= 0; i--) {
			if (current.get(i).onTap(at, self())) {
				invalidate();
				return true;
			}
		}
		performClick();
		return false;
	}
}
