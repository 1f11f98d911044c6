// Stand-in for the Google Play services maps SDK, which is not served: the points and look of a new line.
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();
	private int color = Color.BLUE;
	private float width = 10f;

	public PolylineOptions add(LatLng... more) {
		for (LatLng point : more) {
			points.add(point);
		}
		return this;
	}

	public PolylineOptions addAll(Iterable<LatLng> more) {
		for (LatLng point : more) {
			points.add(point);
		}
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}
}
