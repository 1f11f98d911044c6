// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// shows the own position on a MapView, from what LocationFeed and the platform give.
package com.mapabc.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;

import com.mapabc.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

import stubs.standin.LocationTracker;
import stubs.standin.PlainMap;

public class MyLocationOverlay extends Overlay {

	private final Context context;
	private final MapView mapView;
	private final List<Runnable> firstFixTasks = new ArrayList<Runnable>();
	private LocationTracker tracker;
	private Location lastFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	/** Starts following the position; true when following. */
	public synchronized boolean enableMyLocation() {
		if (tracker == null) {
			tracker = new LocationTracker(context, 1000L, 0f, new LocationTracker.Callback() {
				@Override
				public void onPosition(Location location) {
					onFix(location);
				}
			});
		}
		return tracker.start();
	}

	public synchronized void disableMyLocation() {
		if (tracker != null) {
			tracker.stop();
			tracker = null;
		}
	}

	public synchronized boolean isMyLocationEnabled() {
		return tracker != null && tracker.isRunning();
	}

	private void onFix(Location location) {
		List<Runnable> tasks;
		synchronized (this) {
			boolean first = lastFix == null;
			lastFix = new Location(location);
			tasks = first ? new ArrayList<Runnable>(firstFixTasks) : new ArrayList<Runnable>();
			if (first) {
				firstFixTasks.clear();
			}
		}
		for (Runnable task : tasks) {
			new Thread(task, "MyLocationOverlay-first-fix").start();
		}
		mapView.postInvalidate();
	}

	/**
	 * Runs the task on its own thread once there is a fix: at once when there is one already,
	 * else when the first one comes. Returns true when it ran at once.
	 */
	public boolean runOnFirstFix(Runnable task) {
		synchronized (this) {
			if (lastFix == null) {
				firstFixTasks.add(task);
				return false;
			}
		}
		new Thread(task, "MyLocationOverlay-first-fix").start();
		return true;
	}

	public synchronized Location getLastFix() {
		return lastFix == null ? null : new Location(lastFix);
	}

	/** The own position, or null before the first fix. */
	public synchronized GeoPoint getMyLocation() {
		if (lastFix == null) {
			return null;
		}
		return new GeoPoint((int) Math.round(lastFix.getLatitude() * 1E6), (int) Math.round(lastFix.getLongitude() * 1E6));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		GeoPoint me = getMyLocation();
		if (shadow || me == null) {
			return;
		}
		Point p = mapView.getProjection().toPixels(me, null);
		Location fix = getLastFix();
		float accuracy = fix == null ? 0 : mapView.getProjection().metersToEquatorPixels(fix.getAccuracy());
		PlainMap.paintMyLocation(canvas, p.x, p.y, accuracy, Color.argb(40, 3, 145, 255), Color.argb(180, 3, 145, 255),
				1f, null);
	}
}
