// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// a point in micro-degrees (shared code: stubs.standin.GeoPointBase).
package com.mapabc.mapapi.core;

import stubs.standin.GeoPointBase;

public class GeoPoint extends GeoPointBase {

	public GeoPoint(int latitudeE6, int longitudeE6) {
		super(latitudeE6, longitudeE6);
	}
}
