// Stand-in for the AMap search SDK, which is not served: plans a walk as the straight line between the two
// points given, with its great-circle length.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.location.LocationFeed;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {

	/** Walking speed used to work out a walk's duration, in metres per second. */
	public static final double WALK_SPEED_METRES_PER_SECOND = 1.25;

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class WalkRouteQuery {
		private final FromAndTo fromAndTo;
		private final int mode;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}

		public int getMode() {
			return mode;
		}
	}

	private final Context context;
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
		this.context = context;
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	/** Answers on the main thread: code 0 with one path, or code 1 when a point is missing. */
	public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
		final OnRouteSearchListener target = listener;
		final WalkRouteResult result;
		final int code;
		if (query == null || query.getFromAndTo() == null || query.getFromAndTo().getFrom() == null
				|| query.getFromAndTo().getTo() == null) {
			result = null;
			code = 1;
		} else {
			LatLonPoint from = query.getFromAndTo().getFrom();
			LatLonPoint to = query.getFromAndTo().getTo();
			float distance = (float) PlaceBook.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(),
					to.getLongitude());
			long duration = Math.round(distance / WALK_SPEED_METRES_PER_SECOND);
			List<LatLonPoint> line = new ArrayList<LatLonPoint>();
			line.add(from);
			line.add(to);
			List<WalkStep> steps = new ArrayList<WalkStep>();
			steps.add(new WalkStep(line, distance, duration));
			List<WalkPath> paths = new ArrayList<WalkPath>();
			paths.add(new WalkPath(steps, distance, duration));
			result = new WalkRouteResult(query, from, to, paths);
			code = 0;
		}
		LocationFeed.post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onWalkRouteSearched(result, code);
				}
			}
		});
	}
}
