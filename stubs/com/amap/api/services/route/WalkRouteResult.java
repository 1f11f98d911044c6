// Stand-in for the AMap search SDK, which is not served: the planned walk.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkRouteResult {

	private final RouteSearch.WalkRouteQuery query;
	private final LatLonPoint startPos;
	private final LatLonPoint targetPos;
	private final List<WalkPath> paths;

	public WalkRouteResult(RouteSearch.WalkRouteQuery query, LatLonPoint startPos, LatLonPoint targetPos,
			List<WalkPath> paths) {
		this.query = query;
		this.startPos = startPos;
		this.targetPos = targetPos;
		this.paths = paths;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}

	public List<WalkPath> getPaths() {
		return paths;
	}
}
