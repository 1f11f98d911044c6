package com.sf.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.MapView;

/**
 * The overlay of the device's own position on the service-range map; it behaves as the searched
 * location's overlay (one item whose popup opens when it is added or tapped).
 */
public class CurrentLocationItemizedOverlay extends SearchedLocationItemizedOverlay {

	public CurrentLocationItemizedOverlay(Drawable defaultMarker, Context context, MapView mapView) {
		super(defaultMarker, context, mapView);
	}
}
