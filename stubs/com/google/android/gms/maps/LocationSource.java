// Stand-in for the Google Play services maps SDK, which is not served: a source of own positions
// for the map (shared code: stubs.standin.PositionSource).
package com.google.android.gms.maps;

import android.location.Location;

import stubs.standin.PositionSource;

public interface LocationSource extends PositionSource<LocationSource.OnLocationChangedListener> {

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	/**
	 * The map starts showing positions and hands the listener to tell them to. A class that names
	 * this type without keeping the listener (the app has one) gives the map no positions.
	 */
	@Override
	default void activate(OnLocationChangedListener listener) {
	}

	/** The map no longer shows positions. */
	@Override
	default void deactivate() {
	}
}
