// Stand-in for the Google Play services maps SDK, which is not served: a plain view that draws the GoogleMap's camera,
// markers, lines and own position on a placeholder background, and turns taps and drags into
// marker clicks and camera moves (shared code: stubs.standin.CameraMapView).
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import stubs.standin.CameraMapView;

public class MapView extends CameraMapView<LatLng, Marker, GoogleMap> {

	public MapView(Context context) {
		this(context, (AttributeSet) null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, new GoogleMap(context));
	}

	MapView(Context context, GoogleMap map) {
		super(context, map);
	}
}
