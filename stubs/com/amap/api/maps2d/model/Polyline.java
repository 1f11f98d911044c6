// Stand-in for the AMap 2D map SDK, which is not served: a line on an AMap (a walk route).
package com.amap.api.maps2d.model;

import com.amap.api.maps2d.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

	private final AMap map;
	private final List<LatLng> points;
	private final int color;
	private final float width;

	public Polyline(AMap map, PolylineOptions options) {
		this.map = map;
		this.points = new ArrayList<LatLng>(options.getPoints());
		this.color = options.getColor();
		this.width = options.getWidth();
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	public void remove() {
		map.removePolyline(this);
	}
}
