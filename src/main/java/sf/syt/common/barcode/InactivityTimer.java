/*
 * Keeps at most one pending finish of the activity on a single daemon thread. It is scheduled at
 * construction and again on each onActivity call. shutdown cancels it and stops the executor,
 * after which onActivity schedules nothing.
 */
package sf.syt.common.barcode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanner after five minutes without a scan, so the camera does not run on.
 */
final class InactivityTimer
{
	private static final long INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final Activity activity;
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
	{
		@Override
		public Thread newThread(Runnable r)
		{
			Thread t = new Thread(r, "scan-inactivity");
			// A daemon thread does not keep the process alive on its own.
			t.setDaemon(true);
			return t;
		}
	});
	private ScheduledFuture<?> pending;

	InactivityTimer(Activity activity)
	{
		this.activity = activity;
		onActivity();
	}

	/** Something happened: the five minutes start again. */
	synchronized void onActivity()
	{
		cancel();
		if (!executor.isShutdown())
		{
			pending = executor.schedule(new Runnable()
			{
				@Override
				public void run()
				{
					activity.finish();
				}
			}, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
		}
	}

	private void cancel()
	{
		if (pending != null)
		{
			// cancel(true) interrupts the task if it is already running; clearing the field makes
			// a second cancel do nothing.
			pending.cancel(true);
			pending = null;
		}
	}

	synchronized void shutdown()
	{
		cancel();
		executor.shutdown();
	}
}
