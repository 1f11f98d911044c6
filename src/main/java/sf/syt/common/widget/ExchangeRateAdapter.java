/*
 * Builds one row for each currency of the given list. Each row shows the flag, "name code" and an
 * amount. Tapping the name reports the row position to the ExchangeRateListener. Only a row of
 * type SOURCE_CURRENCY has an editable amount, and every change to it goes to the
 * AdapterChangeListener with the row position. Both listeners are read when the event happens, so
 * they may be set after the rows exist.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.common.bean.CurrencyInfo;

/**
 * The two rows of the exchange rate screen: the source currency, whose amount is typed in, and
 * the target currency, whose amount shows the result. Tapping a row's currency asks for another.
 */
public class ExchangeRateAdapter extends BaseAdapter
{
	private final LayoutInflater inflater;
	private final List<CurrencyInfo> currencies;
	private AdapterChangeListener adapterChangeListener;
	private ExchangeRateListener exchangeRateListener;

	public ExchangeRateAdapter(Context context, List<CurrencyInfo> currencies)
	{
		this.inflater = LayoutInflater.from(context);
		this.currencies = currencies;
	}

	public void setAdapterChangeListener(AdapterChangeListener listener)
	{
		this.adapterChangeListener = listener;
	}

	public void setExchangeRateListener(ExchangeRateListener listener)
	{
		this.exchangeRateListener = listener;
	}

	public CurrencyInfo getCurrency(int position)
	{
		// Out of range (for example -1, or the list size) gives null instead of an exception.
		return position >= 0 && position < currencies.size() ? currencies.get(position) : null;
	}

	@Override
	public int getCount()
	{
		// The list must not be null here.
		return currencies.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getCurrency(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// convertView is never reused, so a text watcher added to a source row can never end up on
		// another row.
		View view = inflater.inflate(R.layout.exchange_rate_item, parent, false);
		CurrencyInfo currency = currencies.get(position);
		((ImageView) view.findViewById(R.id.currency_flag)).setImageResource(currency.getFlagId());
		TextView name = (TextView) view.findViewById(R.id.currency_name);
		name.setText(currency.getName() + " " + currency.getCode());
		// The final position is captured, so each row reports its own index.
		name.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (exchangeRateListener != null)
				{
					exchangeRateListener.onCurrencySelected(position);
				}
			}
		});
		EditText money = (EditText) view.findViewById(R.id.currency_money);
		// The amount is set before the watcher is added, so filling the row does not report a
		// change.
		money.setText(currency.getMoney());
		boolean source = currency.getType() == CurrencyInfo.SOURCE_CURRENCY;
		// The target row's amount is a result and stays disabled, without a watcher.
		money.setEnabled(source);
		if (source)
		{
			money.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
					if (adapterChangeListener != null)
					{
						// Sends the whole current text, which may be empty or not a number.
						adapterChangeListener.onMoneyChanged(position, s.toString());
					}
				}
			});
		}
		return view;
	}
}
