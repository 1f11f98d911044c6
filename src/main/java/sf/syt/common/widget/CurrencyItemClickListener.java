/*
 * Sends the tapped currency back to the screen that opened the currency list, under
 * "currency_info", and closes the list.
 */
package sf.syt.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import sf.syt.common.bean.CurrencyInfo;

/**
 * The tapped currency goes back to the exchange rate screen as "currency_info".
 */
class CurrencyItemClickListener implements AdapterView.OnItemClickListener
{
	private final CurrencyListActivity activity;

	CurrencyItemClickListener(CurrencyListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row position indexes the activity's adapter directly, so the list and that adapter
		// must show the same data.
		CurrencyInfo currency = activity.adapter.getItem(position);
		Intent data = new Intent();
		data.putExtra("currency_info", currency);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
