// Shared code of the stand-ins for the location SDKs that are not served (AMap location, MapABC):
// one proxy per application that hands the position a run gives (LocationFeed) or the platform's
// fixes to the listeners that asked. Each SDK's LocationManagerProxy extends it.
package stubs.standin;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.LocationFeed;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * requestLocationUpdates starts a LocationTracker per listener; each position reaches the listener
 * through deliver, in the SDK's form.
 *
 * @param <K> the SDK's listener type
 */
public abstract class LocationProxyBase<K> {

	/** The one proxy of each SDK, while not destroyed. */
	private static final Map<Class<?>, LocationProxyBase<?>> INSTANCES = new HashMap<Class<?>, LocationProxyBase<?>>();

	/** The application context. */
	protected final Context context;
	private final Map<K, LocationTracker> trackers = new HashMap<K, LocationTracker>();

	protected LocationProxyBase(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The SDK's proxy: the one there is, else a new one from the factory. */
	protected static <T extends LocationProxyBase<?>> T instance(Class<T> type, Supplier<T> factory) {
		synchronized (INSTANCES) {
			T proxy = type.cast(INSTANCES.get(type));
			if (proxy == null) {
				proxy = factory.get();
				INSTANCES.put(type, proxy);
			}
			return proxy;
		}
	}

	/** Hands a position to the listener in the SDK's form. */
	protected abstract void deliver(K listener, Location location);

	/** The platform LocationManager, or null. */
	protected LocationManager platform() {
		try {
			return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The platform's best enabled provider for the criteria, else this stand-in's own. */
	public String getBestProvider(Criteria criteria, boolean enabledOnly) {
		LocationManager manager = platform();
		if (manager != null) {
			try {
				String provider = manager.getBestProvider(criteria, enabledOnly);
				if (provider != null) {
					return provider;
				}
			} catch (RuntimeException e) {
				// fall through to the stand-in's provider
			}
		}
		return LocationFeed.PROVIDER;
	}

	/**
	 * The listener gets the current position at once (when there is one) and then every new one,
	 * on the main thread, whichever provider is named: fed positions and the platform's enabled
	 * providers all count.
	 */
	public synchronized void requestLocationUpdates(String provider, long minTime, float minDistance, final K listener) {
		if (listener == null || trackers.containsKey(listener)) {
			return;
		}
		LocationTracker tracker = new LocationTracker(context, minTime, minDistance,
				location -> deliver(listener, location));
		trackers.put(listener, tracker);
		tracker.start();
	}

	public synchronized void removeUpdates(K listener) {
		LocationTracker tracker = trackers.remove(listener);
		if (tracker != null) {
			tracker.stop();
		}
	}

	/** Stops every listener; the next getInstance call makes a fresh proxy. */
	public void destroy() {
		synchronized (this) {
			for (LocationTracker tracker : trackers.values()) {
				tracker.stop();
			}
			trackers.clear();
		}
		synchronized (INSTANCES) {
			if (INSTANCES.get(getClass()) == this) {
				INSTANCES.remove(getClass());
			}
		}
	}
}
