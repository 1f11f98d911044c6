// Stand-in for the Google Play services maps SDK, which is not served: a source of own positions for the map.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	/**
	 * The map starts showing positions and hands the listener to tell them to. A class that names
	 * this type without keeping the listener (the app has one) gives the map no positions.
	 */
	default void activate(OnLocationChangedListener listener) {
	}

	/** The map no longer shows positions. */
	default void deactivate() {
	}
}
