/*
 * Keeps one process-wide list of running services, held by weak references so that registering
 * does not keep a service from being collected. A service already in the list, compared by
 * identity, is not added twice.
 */
package sf.syt.common.util.tools;

import android.app.Service;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's background services that are running (each registers itself once).
 */
public class ServiceRegistry
{
	private static final ServiceRegistry instance = new ServiceRegistry();
	private final List<WeakReference<Service>> services = new ArrayList<WeakReference<Service>>();

	public static ServiceRegistry getInstance()
	{
		return instance;
	}

	public synchronized void register(Service service)
	{
		for (WeakReference<Service> ref : services)
		{
			// A cleared reference returns null, so it never matches a live service and stays in
			// the list.
			if (ref.get() == service)
			{
				return;
			}
		}
		services.add(new WeakReference<Service>(service));
	}
}
