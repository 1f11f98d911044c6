// Stand-in for the AMap 2D map SDK, which is not served: a source of own positions for the map.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	/** The map starts showing positions and hands the listener to tell them to. */
	void activate(OnLocationChangedListener listener);

	/** The map no longer shows positions. */
	void deactivate();
}
