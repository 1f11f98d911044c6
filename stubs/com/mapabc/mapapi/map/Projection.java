// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// turns points into pixels of a MapView and back.
package com.mapabc.mapapi.map;

import com.mapabc.mapapi.core.GeoPoint;

import android.graphics.Point;

public interface Projection {

	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);

	float metersToEquatorPixels(float meters);
}
