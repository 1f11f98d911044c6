/*
 * Builds the rows of the currency list from the list given to the constructor, showing each
 * currency's flag and "name code". The row whose code equals the selected code shows a check mark.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.common.bean.CurrencyInfo;

/**
 * The currencies to pick from, the selected one marked with a check.
 */
public class CurrencyListAdapter extends BaseAdapter
{
	private final LayoutInflater inflater;
	private final List<CurrencyInfo> currencies;
	/**
	 * Compared with TextUtils.equals, so null marks no row unless a currency's code is also null.
	 */
	private String selectedCode;

	public CurrencyListAdapter(Context context, List<CurrencyInfo> currencies)
	{
		this.inflater = LayoutInflater.from(context);
		this.currencies = currencies;
	}

	/**
	 * Changes no shown row by itself; the check moves when the rows are drawn again.
	 */
	public void setSelectedCode(String code)
	{
		this.selectedCode = code;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so getItem is never asked for a row of it.
		return currencies == null ? 0 : currencies.size();
	}

	@Override
	public CurrencyInfo getItem(int position)
	{
		return currencies.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused; every field below is set again, so nothing stale is carried
		// over.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.currency_list_item, parent, false);
		}
		CurrencyInfo currency = getItem(position);
		((ImageView) convertView.findViewById(R.id.currency_flag)).setImageResource(currency.getFlagId());
		((TextView) convertView.findViewById(R.id.currency_name)).setText(currency.getName() + " " + currency.getCode());
		// INVISIBLE rather than GONE keeps the mark's space, so every row keeps the same layout.
		convertView.findViewById(R.id.currency_check).setVisibility(
				TextUtils.equals(selectedCode, currency.getCode()) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
