package sf.syt.common.widget;

import android.os.SystemClock;

/**
 * One second of a CustomDigitalClock's countdown: shows the time left (timeMillis) as hh:mm:ss,
 * takes a second off and runs again on the next full second. At zero it tells the time listener
 * and stops; it also stops once the clock is detached.
 */
class ClockTickRunnable implements Runnable
{
	private final CustomDigitalClock clock;

	ClockTickRunnable(CustomDigitalClock clock)
	{
		this.clock = clock;
	}

	@Override
	public void run()
	{
		if (clock.detached)
		{
			return;
		}
		if (clock.timeMillis <= 0)
		{
			clock.setText(CustomDigitalClock.formatTime(0));
			if (clock.timeListener != null)
			{
				clock.timeListener.onTimeEnd();
			}
			return;
		}
		clock.setText(CustomDigitalClock.formatTime(clock.timeMillis / 1000));
		clock.timeMillis -= 1000;
		clock.invalidate();
		long now = SystemClock.uptimeMillis();
		clock.handler.postAtTime(this, now + (1000 - now % 1000));
	}
}
