package sf.syt.common.widget;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * A change of the system settings (such as 12/24 hour time) updates the clock's format.
 */
class ClockSettingsObserver extends ContentObserver
{
	private final CustomDigitalClock clock;

	ClockSettingsObserver(CustomDigitalClock clock)
	{
		super(new Handler());
		this.clock = clock;
	}

	@Override
	public void onChange(boolean selfChange)
	{
		clock.updateFormat();
	}
}
