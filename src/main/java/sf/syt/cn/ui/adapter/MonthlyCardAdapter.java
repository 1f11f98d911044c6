/*
 * Binds monthly card beans to monthly_card_item rows with number, note and a default badge that
 * shows only for a card flagged as default.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.model.bean.MonthlyCardInfo;

/**
 * Monthly card rows: card number, the member's note and a "default" mark.
 */
public class MonthlyCardAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * May be null; getCount then reports 0.
	 */
	private final List<MonthlyCardInfo> cards;

	public MonthlyCardAdapter(Context context, List<MonthlyCardInfo> cards) {
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards == null ? 0 : cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.monthly_card_item, parent, false);
		}
		// All three views are set on every call, so a recycled row carries nothing from the
		// previous card.
		MonthlyCardInfo card = cards.get(position);
		((TextView) convertView.findViewById(R.id.card_number)).setText(card.getCardNumber());
		((TextView) convertView.findViewById(R.id.card_note)).setText(card.getNote());
		// Set both ways each time: a recycled row that showed the badge for a default card hides
		// it for a non-default one.
		convertView.findViewById(R.id.card_default).setVisibility(card.isDefault() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
