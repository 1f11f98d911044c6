// Stand-in for the Google Maps add-on for Android (com.google.android.maps), which is not served:
// one item of an ItemizedOverlay (shared code: stubs.standin.OverlayItemBase).
package com.google.android.maps;

import stubs.standin.OverlayItemBase;

public class OverlayItem extends OverlayItemBase<GeoPoint> {

	public OverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}
}
