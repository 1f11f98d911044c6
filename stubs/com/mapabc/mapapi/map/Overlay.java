// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// something drawn over a MapView that may take taps: draw(Canvas, MapView, boolean[, long]),
// onTap(GeoPoint, MapView), onTouchEvent(MotionEvent, MapView) (shared code: stubs.standin.OverlayBase).
package com.mapabc.mapapi.map;

import com.mapabc.mapapi.core.GeoPoint;

import stubs.standin.OverlayBase;

public abstract class Overlay extends OverlayBase<GeoPoint, MapView> {
}
