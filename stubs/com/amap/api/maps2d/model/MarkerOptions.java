// Stand-in for the AMap 2D map SDK, which is not served: what a new marker shows (shared code:
// stubs.standin.MarkerOptionsBase).
package com.amap.api.maps2d.model;

import stubs.standin.MarkerOptionsBase;

public final class MarkerOptions extends MarkerOptionsBase<LatLng, BitmapDescriptor, MarkerOptions> {
}
