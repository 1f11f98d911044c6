// Stand-in for the AMap search SDK, which is not served: one stretch of a WalkPath.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep {

	private final List<LatLonPoint> polyline;
	private final float distance;
	private final long duration;

	public WalkStep(List<LatLonPoint> polyline, float distance, long duration) {
		this.polyline = polyline;
		this.distance = distance;
		this.duration = duration;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}
}
