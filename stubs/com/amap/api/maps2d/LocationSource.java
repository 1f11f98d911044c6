// Stand-in for the AMap 2D map SDK, which is not served: a source of own positions for the map:
// activate(OnLocationChangedListener) when the map starts showing positions, deactivate() when it
// stops (shared code: stubs.standin.PositionSource).
package com.amap.api.maps2d;

import android.location.Location;

import stubs.standin.PositionSource;

public interface LocationSource extends PositionSource<LocationSource.OnLocationChangedListener> {

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
