package sf.syt.common.base;

import sf.syt.common.util.tools.Logger;

/**
 * Start-up work that can wait until the first screen is up: marks the location as wanted so the
 * location services run, and warms up the request queue.
 */
class DelayedInitRunnable implements Runnable
{
	private final BaseApplication application;

	DelayedInitRunnable(BaseApplication application)
	{
		this.application = application;
	}

	@Override
	public void run()
	{
		application.setLocationEnabled(true);
		application.getRequestQueue();
		Logger.getInstance().debug("delayed init done");
	}
}
