// Stand-in for the Google Maps add-on for Android (com.google.android.maps), which is not served:
// turns points into pixels of a MapView and back.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {

	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);

	float metersToEquatorPixels(float meters);
}
