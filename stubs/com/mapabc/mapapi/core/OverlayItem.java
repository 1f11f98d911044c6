// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// one item of an ItemizedOverlay (shared code: stubs.standin.OverlayItemBase).
package com.mapabc.mapapi.core;

import stubs.standin.OverlayItemBase;

public class OverlayItem extends OverlayItemBase<GeoPoint> {

	public OverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}
}
