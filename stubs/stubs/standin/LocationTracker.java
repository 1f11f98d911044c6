// Shared code of the stand-ins for the location and map SDKs that are not served: follows the
// position for one listener, from LocationFeed (what a run hands over) and from the platform
// LocationManager when it has providers.
package stubs.standin;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.LocationFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers positions to one callback on the main thread: the current one right after start(), then
 * every later one, until stop().
 */
public final class LocationTracker implements LocationFeed.Observer, LocationListener {

	public interface Callback {
		void onPosition(Location location);
	}

	private final Context context;
	private final Callback callback;
	private final long minTime;
	private final float minDistance;
	private final List<String> platformProviders = new ArrayList<String>();
	private volatile boolean running;
	private Location last;

	public LocationTracker(Context context, long minTime, float minDistance, Callback callback) {
		this.context = context == null ? null : context.getApplicationContext() != null
				? context.getApplicationContext() : context;
		this.minTime = minTime;
		this.minDistance = minDistance;
		this.callback = callback;
	}

	public boolean isRunning() {
		return running;
	}

	/** Starts following; returns true. The current position, if any, arrives first. */
	public boolean start() {
		if (running) {
			return true;
		}
		running = true;
		LocationFeed.addObserver(this);
		LocationManager manager = platform();
		if (manager != null) {
			try {
				for (String provider : manager.getProviders(true)) {
					manager.requestLocationUpdates(provider, minTime, minDistance, this, Looper.getMainLooper());
					platformProviders.add(provider);
				}
			} catch (RuntimeException e) {
				// No permission: only positions handed over by the run arrive.
			}
		}
		final Location now = LocationFeed.current(context);
		if (now != null) {
			deliver(now);
		}
		return true;
	}

	public void stop() {
		running = false;
		LocationFeed.removeObserver(this);
		LocationManager manager = platform();
		if (manager != null && !platformProviders.isEmpty()) {
			try {
				manager.removeUpdates(this);
			} catch (RuntimeException e) {
				// nothing registered
			}
		}
		platformProviders.clear();
	}

	private LocationManager platform() {
		if (context == null) {
			return null;
		}
		try {
			return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void deliver(final Location location) {
		LocationFeed.post(new Runnable() {
			@Override
			public void run() {
				if (!running) {
					return;
				}
				last = new Location(location);
				callback.onPosition(location);
			}
		});
	}

	@Override
	public void onFeedLocation(Location location) {
		deliver(location);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			deliver(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
