package sf.syt.common.widget;

/**
 * A touched row of the exchange rate list opens the currency list for it.
 */
class CurrencySelectListener implements TouchListener
{
	private final ExchangeRateActivity activity;

	CurrencySelectListener(ExchangeRateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onTouch(int position)
	{
		activity.onCurrencySelected(position);
	}
}
