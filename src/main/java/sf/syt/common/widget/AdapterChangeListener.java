package sf.syt.common.widget;

/**
 * Told that the amount typed in a row of the exchange rate list changed.
 */
public interface AdapterChangeListener
{
	void onMoneyChanged(int position, String money);
}
