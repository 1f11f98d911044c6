// Stand-in for the AMap search SDK, which is not served: one way to walk, made of steps.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath {

	private final List<WalkStep> steps;
	private final float distance;
	private final long duration;

	public WalkPath(List<WalkStep> steps, float distance, long duration) {
		this.steps = steps;
		this.distance = distance;
		this.duration = duration;
	}

	public List<WalkStep> getSteps() {
		return steps;
	}

	/** Length in metres. */
	public float getDistance() {
		return distance;
	}

	/** Walking time in seconds. */
	public long getDuration() {
		return duration;
	}
}
