package sf.syt.common.widget;

/**
 * Told that a row was touched.
 */
public interface TouchListener
{
	void onTouch(int position);
}
