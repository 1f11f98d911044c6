// Stand-in for the AMap 2D map SDK, which is not served: a support-library fragment holding a
// MapView; its AMap exists from the first getMap() call, before or after the view (shared code:
// stubs.standin.CameraMapFragment).
package com.amap.api.maps2d;

import android.content.Context;

import stubs.standin.CameraMapFragment;

public class SupportMapFragment extends CameraMapFragment<AMap, MapView> {

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	protected AMap newMap(Context context) {
		return new AMap(context);
	}

	@Override
	protected MapView newMapView(Context context, AMap map) {
		return new MapView(context, map);
	}
}
