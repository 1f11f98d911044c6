// Stand-in for the Google Maps add-on for Android (com.google.android.maps), which is not served:
// an overlay of items, each drawn as a marker at its point, with taps on a marker handed to
// onTap(index).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private int lastFocusedIndex = -1;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the bounds so the drawable's bottom centre sits on the point. */
	protected static Drawable boundCenterBottom(Drawable drawable) {
		if (drawable != null) {
			int w = size(drawable.getIntrinsicWidth());
			int h = size(drawable.getIntrinsicHeight());
			drawable.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return drawable;
	}

	/** Sets the bounds so the drawable's centre sits on the point. */
	protected static Drawable boundCenter(Drawable drawable) {
		if (drawable != null) {
			int w = size(drawable.getIntrinsicWidth());
			int h = size(drawable.getIntrinsicHeight());
			drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		}
		return drawable;
	}

	private static int size(int intrinsic) {
		return intrinsic > 0 ? intrinsic : 32;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items through createItem; call after the items change. */
	protected final void populate() {
		items.clear();
		int count = size();
		for (int i = 0; i < count; i++) {
			items.add(createItem(i));
		}
		lastFocusedIndex = -1;
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	public GeoPoint getCenter() {
		for (Item item : items) {
			if (item != null) {
				return item.getPoint();
			}
		}
		return null;
	}

	public int getLastFocusedIndex() {
		return lastFocusedIndex;
	}

	protected void setLastFocusedIndex(int index) {
		lastFocusedIndex = index;
	}

	/** The item at the index was tapped; true when handled. */
	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.getProjection().toPixels(p, null);
		Point at = new Point();
		Rect hit = new Rect();
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			if (item == null || item.getPoint() == null) {
				continue;
			}
			mapView.getProjection().toPixels(item.getPoint(), at);
			hit.set(markerOf(item).getBounds());
			hit.inset(-8, -8);
			hit.offset(at.x, at.y);
			if (hit.contains(tap.x, tap.y)) {
				lastFocusedIndex = i;
				return onTap(i);
			}
		}
		return false;
	}

	private Drawable markerOf(Item item) {
		Drawable marker = item.getMarker(0);
		if (marker == null) {
			marker = defaultMarker;
		}
		if (marker != null && marker.getBounds().isEmpty()) {
			boundCenterBottom(marker);
		}
		return marker;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		Point at = new Point();
		for (Item item : items) {
			if (item == null || item.getPoint() == null) {
				continue;
			}
			Drawable marker = markerOf(item);
			if (marker != null) {
				mapView.getProjection().toPixels(item.getPoint(), at);
				drawAt(canvas, marker, at.x, at.y, false);
			}
		}
	}

	protected static void drawAt(Canvas canvas, Drawable drawable, int x, int y, boolean shadow) {
		canvas.save();
		canvas.translate(x, y);
		drawable.draw(canvas);
		canvas.restore();
	}
}
