// Stand-in for the AMap 2D map SDK, which is not served: puts a planned walk on an AMap (start and
// end markers and the path's line) and fits the camera to it.
package com.amap.api.maps2d.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws only a green start pin, a red end pin and one line through the path's points, then fits
 * the camera to those points with a padding of 50.
 */
public class WalkRouteOverlay {

	private final Context context;
	private final AMap map;
	private final WalkPath path;
	private final LatLng start;
	private final LatLng end;
	private final List<Marker> markers = new ArrayList<Marker>();
	private Polyline line;

	public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
		this.context = context;
		this.map = map;
		this.path = path;
		this.start = start == null ? null : new LatLng(start.getLatitude(), start.getLongitude());
		this.end = end == null ? null : new LatLng(end.getLatitude(), end.getLongitude());
	}

	/** Every point of the path, in order (start and end included). */
	public List<LatLng> getPoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		if (start != null) {
			points.add(start);
		}
		if (path != null && path.getSteps() != null) {
			for (WalkStep step : path.getSteps()) {
				for (LatLonPoint p : step.getPolyline()) {
					LatLng ll = new LatLng(p.getLatitude(), p.getLongitude());
					// Skips a point equal to the one before it, so steps that share an end point
					// add that point once.
					if (points.isEmpty() || !points.get(points.size() - 1).equals(ll)) {
						points.add(ll);
					}
				}
			}
		}
		if (end != null && (points.isEmpty() || !points.get(points.size() - 1).equals(end))) {
			points.add(end);
		}
		return points;
	}

	public void addToMap() {
		removeFromMap();
		if (start != null) {
			markers.add(map.addMarker(new MarkerOptions().position(start).title("start")
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
		}
		if (end != null) {
			markers.add(map.addMarker(new MarkerOptions().position(end).title("end")
					.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
		}
		List<LatLng> points = getPoints();
		if (points.size() > 1) {
			line = map.addPolyline(new PolylineOptions().addAll(points).color(Color.rgb(6, 165, 255)).width(8f));
		}
	}

	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
		if (line != null) {
			line.remove();
			line = null;
		}
	}

	/** Moves the camera so the whole walk is in view. */
	public void zoomToSpan() {
		List<LatLng> points = getPoints();
		if (points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (LatLng point : points) {
			builder.include(point);
		}
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}
}
