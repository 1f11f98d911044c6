package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Converts an amount between two currencies at the rate of a date (yyyy-MM-dd, empty for today).
 * Answers the converted amount as text.
 */
public class ExchangeRateRequest extends BaseRequest<String> {

	public ExchangeRateRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "tool/exchange/rate";
	}

	public void setParams(String fromCurrency, String toCurrency, String amount, String date) {
		put("fromCurrency", fromCurrency);
		put("toCurrency", toCurrency);
		put("amount", amount);
		put("date", date);
	}
}
