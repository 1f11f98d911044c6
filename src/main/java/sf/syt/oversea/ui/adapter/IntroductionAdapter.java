/*
 * Shows a list of title strings, one per row. setData replaces the list and redraws at once.
 */
package sf.syt.oversea.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the service introduction list: one title per row.
 */
public class IntroductionAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;

	public IntroductionAdapter(Context context, List<String> items) {
		this.context = context;
		// Null becomes an empty list, so getCount never needs a null check.
		this.items = items != null ? items : new ArrayList<String>();
	}

	/**
	 * Shows this list and redraws; null shows an empty list.
	 */
	public void setData(List<String> items) {
		// Only the reference is kept, so later changes to the passed list show after the next
		// notify.
		this.items = items != null ? items : new ArrayList<String>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the row view is reused. The title view is looked up again on every bind since no
		// holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oversea_introduction_item, parent, false);
		}
		TextView titleView = (TextView) convertView.findViewById(R.id.introduction_title);
		titleView.setText(items.get(position));
		return convertView;
	}
}
