// Stand-in for the Google Play services maps SDK, which is not served: a support-library fragment holding a
// MapView; its GoogleMap exists from the first getMap() call, before or after the view (shared code:
// stubs.standin.CameraMapFragment).
package com.google.android.gms.maps;

import android.content.Context;

import stubs.standin.CameraMapFragment;

public class SupportMapFragment extends CameraMapFragment<GoogleMap, MapView> {

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	protected GoogleMap newMap(Context context) {
		return new GoogleMap(context);
	}

	@Override
	protected MapView newMapView(Context context, GoogleMap map) {
		return new MapView(context, map);
	}
}
