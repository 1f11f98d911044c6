// Stand-in for the Google Maps add-on for Android (com.google.android.maps), which is not served:
// one item of an ItemizedOverlay.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {

	protected final GeoPoint mPoint;
	protected final String mTitle;
	protected final String mSnippet;
	protected Drawable mMarker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.mPoint = point;
		this.mTitle = title;
		this.mSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	/** The item's own marker (drawn instead of the overlay's default one). */
	public void setMarker(Drawable marker) {
		this.mMarker = marker;
	}

	/** The item's own marker, or null to use the overlay's default. */
	public Drawable getMarker(int stateBitset) {
		return mMarker;
	}
}
