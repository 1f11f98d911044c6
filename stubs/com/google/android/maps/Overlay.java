// Stand-in for the Google Maps add-on for Android (com.google.android.maps), which is not served:
// something drawn over a MapView that may take taps: draw(Canvas, MapView, boolean[, long]),
// onTap(GeoPoint, MapView), onTouchEvent(MotionEvent, MapView) (shared code: stubs.standin.OverlayBase).
package com.google.android.maps;

import stubs.standin.OverlayBase;

public abstract class Overlay extends OverlayBase<GeoPoint, MapView> {
}
