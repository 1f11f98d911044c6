/*
 * Backs the send screen's currency popup with the activity's currency names and relies on the code
 * array being parallel to them. Tapping a row stores the code at the same index, shows the name in
 * the unit view and dismisses the popup.
 */
package sf.syt.hmt.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * Currencies of the declared goods value (hmt_currency_name / hmt_currency_code, parallel).
 * Choosing one sets the order's currency and closes the popup.
 */
public class CurrencyListAdapter extends BaseAdapter {
	private SendExpressActivity activity;

	public CurrencyListAdapter(SendExpressActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null name array yields no rows.
		return activity.currencyNames == null ? 0 : activity.currencyNames.length;
	}

	@Override
	public String getItem(int position) {
		return activity.currencyNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.send_currency_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.currency_name)).setText(getItem(position));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position must also be valid in currencyCodes; for example, position 2 stores
				// the third code and shows the third name.
				activity.currencyCode = activity.currencyCodes[position];
				activity.currencyUnitView.setText(getItem(position));
				activity.currencyPopup.dismiss();
			}
		});
		return convertView;
	}
}
