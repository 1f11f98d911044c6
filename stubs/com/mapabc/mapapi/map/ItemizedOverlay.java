// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// an overlay of items, each drawn as a marker at its point, with taps on a marker handed to
// onTap(index) (shared code: stubs.standin.OverlayItems).
package com.mapabc.mapapi.map;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.core.OverlayItem;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import stubs.standin.OverlayItems;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final OverlayItems<Item, GeoPoint> items;

	public ItemizedOverlay(Drawable defaultMarker) {
		items = new OverlayItems<Item, GeoPoint>(defaultMarker);
	}

	/** Sets the bounds so the drawable's bottom centre sits on the point. */
	protected static Drawable boundCenterBottom(Drawable drawable) {
		return OverlayItems.boundCenterBottom(drawable);
	}

	/** Sets the bounds so the drawable's centre sits on the point. */
	protected static Drawable boundCenter(Drawable drawable) {
		return OverlayItems.boundCenter(drawable);
	}

	protected static void drawAt(Canvas canvas, Drawable drawable, int x, int y, boolean shadow) {
		OverlayItems.drawAt(canvas, drawable, x, y, shadow);
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads the items through createItem; call after the items change. */
	protected final void populate() {
		items.populate(size(), this::createItem);
	}

	public final Item getItem(int position) {
		return items.get(position);
	}

	public GeoPoint getCenter() {
		return items.center();
	}

	public int getLastFocusedIndex() {
		return items.getLastFocusedIndex();
	}

	protected void setLastFocusedIndex(int index) {
		items.setLastFocusedIndex(index);
	}

	/** The item at the index was tapped; true when handled. */
	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		int index = items.indexAt(p, mapView);
		return index >= 0 && onTap(index);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (!shadow) {
			items.draw(canvas, mapView);
		}
	}
}
