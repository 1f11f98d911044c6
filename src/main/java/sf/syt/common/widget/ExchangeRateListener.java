package sf.syt.common.widget;

/**
 * Told that the currency of a row of the exchange rate list was tapped (to pick another).
 */
public interface ExchangeRateListener
{
	void onCurrencySelected(int position);
}
