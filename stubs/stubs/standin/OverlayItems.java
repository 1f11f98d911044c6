// Shared code of the stand-ins for the overlay map SDKs that are not served (Maps add-on for
// Android, MapABC): the items of an ItemizedOverlay, each drawn as a marker at its point, and the
// hit test for taps. Each SDK's ItemizedOverlay holds one and hands its work to it.
package stubs.standin;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

/**
 * @param <Item> the overlay's item type
 * @param <P> the SDK's GeoPoint
 */
public final class OverlayItems<Item extends OverlayItemBase<P>, P extends GeoPointBase> {

	private final Drawable defaultMarker;
	private final List<Item> items = new ArrayList<Item>();
	private int lastFocusedIndex = -1;

	public OverlayItems(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/** Sets the bounds so the drawable's bottom centre sits on the point. */
	public static Drawable boundCenterBottom(Drawable drawable) {
		if (drawable != null) {
			int w = size(drawable.getIntrinsicWidth());
			int h = size(drawable.getIntrinsicHeight());
			drawable.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return drawable;
	}

	/** Sets the bounds so the drawable's centre sits on the point. */
	public static Drawable boundCenter(Drawable drawable) {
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

	/** Reads the overlay's items again: count of them, made by the overlay's createItem. */
	public void populate(int count, IntFunction<Item> createItem) {
		items.clear();
		for (int i = 0; i < count; i++) {
			items.add(createItem.apply(i));
		}
		lastFocusedIndex = -1;
	}

	public Item get(int position) {
		return items.get(position);
	}

	/** The point of the first item. */
	public P center() {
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

	public void setLastFocusedIndex(int index) {
		lastFocusedIndex = index;
	}

	/** Index of the topmost item whose marker is at the tapped point (it becomes the focused one), else -1. */
	public int indexAt(P p, OverlayMapView<P, ?, ?> mapView) {
		Point tap = mapView.pixelsOf(p, null);
		Point at = new Point();
		Rect hit = new Rect();
		for (int i = items.size() - 1; i >= 0; i--) {
			Item item = items.get(i);
			if (item == null || item.getPoint() == null) {
				continue;
			}
			mapView.pixelsOf(item.getPoint(), at);
			hit.set(markerOf(item).getBounds());
			hit.inset(-8, -8);
			hit.offset(at.x, at.y);
			if (hit.contains(tap.x, tap.y)) {
				lastFocusedIndex = i;
				return i;
			}
		}
		return -1;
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

	/** Draws each item's marker at its point. */
	public void draw(Canvas canvas, OverlayMapView<P, ?, ?> mapView) {
		Point at = new Point();
		for (Item item : items) {
			if (item == null || item.getPoint() == null) {
				continue;
			}
			Drawable marker = markerOf(item);
			if (marker != null) {
				mapView.pixelsOf(item.getPoint(), at);
				drawAt(canvas, marker, at.x, at.y, false);
			}
		}
	}

	public static void drawAt(Canvas canvas, Drawable drawable, int x, int y, boolean shadow) {
		canvas.save();
		canvas.translate(x, y);
		drawable.draw(canvas);
		canvas.restore();
	}
}
