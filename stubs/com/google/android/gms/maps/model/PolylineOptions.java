// Stand-in for the Google Play services maps SDK, which is not served: the points and look of a new line (shared
// code: stubs.standin.PolylineOptionsBase).
package com.google.android.gms.maps.model;

import stubs.standin.PolylineOptionsBase;

public final class PolylineOptions extends PolylineOptionsBase<LatLng, PolylineOptions> {
}
