// Stand-in for the Google Play services maps SDK, which is not served: what a new marker shows (shared code:
// stubs.standin.MarkerOptionsBase).
package com.google.android.gms.maps.model;

import stubs.standin.MarkerOptionsBase;

public final class MarkerOptions extends MarkerOptionsBase<LatLng, BitmapDescriptor, MarkerOptions> {
}
