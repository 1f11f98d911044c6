// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// a plain view that draws a placeholder background and its overlays for the current centre and
// zoom, places child views at map points, and hands taps to the overlays.
package com.mapabc.mapapi.map;

import com.mapabc.mapapi.core.GeoPoint;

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
import com.amap.api.maps2d.PlainMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends ViewGroup {

	public static final int MIN_ZOOM_LEVEL = 1;
	public static final int MAX_ZOOM_LEVEL = 21;

	/** Where a child view goes: at a map point (MODE_MAP) or at view pixels (MODE_VIEW). */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int MODE_MAP = 0;
		public static final int MODE_VIEW = 1;
		public static final int LEFT = Gravity.LEFT;
		public static final int RIGHT = Gravity.RIGHT;
		public static final int TOP = Gravity.TOP;
		public static final int BOTTOM = Gravity.BOTTOM;
		public static final int CENTER_HORIZONTAL = Gravity.CENTER_HORIZONTAL;
		public static final int CENTER_VERTICAL = Gravity.CENTER_VERTICAL;
		public static final int CENTER = Gravity.CENTER;
		public static final int TOP_LEFT = TOP | LEFT;
		public static final int BOTTOM_CENTER = BOTTOM | CENTER_HORIZONTAL;

		public int mode;
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			this(width, height, point, 0, 0, alignment);
		}

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.mode = MODE_MAP;
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}

		public LayoutParams(int width, int height, int x, int y, int alignment) {
			super(width, height);
			this.mode = MODE_VIEW;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			this.mode = MODE_VIEW;
			this.alignment = TOP_LEFT;
		}
	}

	private final List<Overlay> overlays = Collections.synchronizedList(new ArrayList<Overlay>());
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection() {
		@Override
		public Point toPixels(GeoPoint in, Point out) {
			Point p = out != null ? out : new Point();
			PointF f = PlainMap.toScreen(in.getLatitudeE6() / 1E6, in.getLongitudeE6() / 1E6, centerLat(), centerLng(),
					zoom, getWidth(), getHeight(), null);
			p.set(Math.round(f.x), Math.round(f.y));
			return p;
		}

		@Override
		public GeoPoint fromPixels(int x, int y) {
			double[] ll = PlainMap.fromScreen(x, y, centerLat(), centerLng(), zoom, getWidth(), getHeight());
			return new GeoPoint((int) Math.round(ll[0] * 1E6), (int) Math.round(ll[1] * 1E6));
		}

		@Override
		public float metersToEquatorPixels(float meters) {
			return (float) (meters * PlainMap.pixelsPerMetre(0, zoom));
		}
	};

	private GeoPoint center;
	private int zoom = 10;
	private boolean satellite;
	private boolean builtInZoomControls;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean dragging;

	public MapView(Context context, String apiKey) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setClickable(true);
		android.location.Location here = LocationFeed.current(getContext());
		center = here != null ? new GeoPoint((int) Math.round(here.getLatitude() * 1E6),
				(int) Math.round(here.getLongitude() * 1E6)) : new GeoPoint(0, 0);
	}

	private double centerLat() {
		return center.getLatitudeE6() / 1E6;
	}

	private double centerLng() {
		return center.getLongitudeE6() / 1E6;
	}

	void moveTo(GeoPoint point, int zoomLevel) {
		center = point;
		zoom = Math.max(MIN_ZOOM_LEVEL, Math.min(MAX_ZOOM_LEVEL, zoomLevel));
		requestLayout();
		invalidate();
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM_LEVEL;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public boolean isBuiltInZoomControls() {
		return builtInZoomControls;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PlainMap.paintBackground(canvas, getWidth(), getHeight(), centerLat(), centerLng(), zoom, satellite);
		Overlay[] current;
		synchronized (overlays) {
			current = overlays.toArray(new Overlay[0]);
		}
		long now = System.currentTimeMillis();
		for (Overlay overlay : current) {
			overlay.draw(canvas, this, true, now);
		}
		for (Overlay overlay : current) {
			overlay.draw(canvas, this, false, now);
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
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.mode == LayoutParams.MODE_MAP && lp.point != null) {
				projection.toPixels(lp.point, p);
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
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, LayoutParams.TOP_LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Overlay[] current;
		synchronized (overlays) {
			current = overlays.toArray(new Overlay[0]);
		}
		for (int i = current.length - 1; i >= 0; i--) {
			if (current[i].onTouchEvent(event, this)) {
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
				GeoPoint moved = projection.fromPixels(Math.round(getWidth() / 2f - (event.getX() - lastX)),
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
		GeoPoint at = projection.fromPixels(x, y);
		Overlay[] current;
		synchronized (overlays) {
			current = overlays.toArray(new Overlay[0]);
		}
		for (int i = current.length - 1; i >= 0; i--) {
			if (current[i].onTap(at, this)) {
				invalidate();
				return true;
			}
		}
		performClick();
		return false;
	}
}
