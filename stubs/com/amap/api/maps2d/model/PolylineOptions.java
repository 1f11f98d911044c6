// Stand-in for the AMap 2D map SDK, which is not served: the points and look of a new line (shared
// code: stubs.standin.PolylineOptionsBase).
package com.amap.api.maps2d.model;

import stubs.standin.PolylineOptionsBase;

public final class PolylineOptions extends PolylineOptionsBase<LatLng, PolylineOptions> {
}
