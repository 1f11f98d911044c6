// Stand-in for the AMap 2D map SDK, which is not served: a plain view that draws the AMap's camera,
// markers, lines and own position on a placeholder background, and turns taps and drags into
// marker clicks and camera moves (shared code: stubs.standin.CameraMapView).
package com.amap.api.maps2d;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import stubs.standin.CameraMapView;

public class MapView extends CameraMapView<LatLng, Marker, AMap> {

	public MapView(Context context) {
		this(context, (AttributeSet) null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, new AMap(context));
	}

	MapView(Context context, AMap map) {
		super(context, map);
	}
}
