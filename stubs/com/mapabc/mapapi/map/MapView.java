// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// a plain view that draws a placeholder background and its overlays for the current centre and
// zoom, places child views at map points, and hands taps to the overlays (shared code:
// stubs.standin.OverlayMapView).
package com.mapabc.mapapi.map;

import com.mapabc.mapapi.core.GeoPoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import stubs.standin.MapLayoutParams;
import stubs.standin.OverlayMapView;
import stubs.standin.PixelProjection;

public class MapView extends OverlayMapView<GeoPoint, Overlay, MapView> {

	/** Where a child view goes: at a map point (MODE_MAP) or at view pixels (MODE_VIEW). */
	public static class LayoutParams extends MapLayoutParams<GeoPoint> {
		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height, point, 0, 0, alignment);
		}

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height, point, x, y, alignment);
		}

		public LayoutParams(int width, int height, int x, int y, int alignment) {
			super(width, height, x, y, alignment);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	private final MapController controller = new MapController(this);
	private final Projection projection = new MapProjection(this);

	public MapView(Context context, String apiKey) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected GeoPoint point(int latitudeE6, int longitudeE6) {
		return new GeoPoint(latitudeE6, longitudeE6);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	private static final class MapProjection extends PixelProjection<GeoPoint> implements Projection {
		MapProjection(MapView mapView) {
			super(mapView);
		}
	}
}
