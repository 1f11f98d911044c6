package sf.syt.common.widget;

/**
 * Told when a CustomDigitalClock's countdown reaches zero.
 */
public interface ClockTimeListener
{
	void onTimeEnd();
}
