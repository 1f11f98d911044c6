package sf.syt.common.base;

import sf.syt.common.util.tools.Logger;

/**
 * Start-up work that can wait until the first screen is up: warms up the request queue. (The
 * voice-ready flag, voiceInputReady, is set by SpeechInitListener from the speech engine's start.)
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
		application.getRequestQueue();
		Logger.getInstance().debug("delayed init done");
	}
}
