package sf.syt.common.widget;

import sf.syt.common.bean.CurrencyInfo;

/**
 * An amount typed into the source row becomes the amount to convert; the target row's old result
 * no longer applies.
 */
class AdapterSelectListener implements AdapterChangeListener
{
	private final ExchangeRateActivity activity;

	AdapterSelectListener(ExchangeRateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onMoneyChanged(int position, String money)
	{
		CurrencyInfo currency = activity.rateAdapter.getCurrency(position);
		if (currency == null)
		{
			return;
		}
		currency.setMoney(money);
		if (currency.getType() == CurrencyInfo.SOURCE_CURRENCY)
		{
			activity.fromCurrency = currency;
		}
	}
}
