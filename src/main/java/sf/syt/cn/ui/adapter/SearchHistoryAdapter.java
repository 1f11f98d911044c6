/*
 * Adapter for search history rows that always holds a non-null list, which setData replaces
 * wholesale before telling the list to redraw. getView inflates or reuses the row, sets the
 * waybill number and search time, and shows the remark only when it has text.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.SearchHistoryBean;

/**
 * Rows of searched waybills: the number, the user's remark (when there is one) and when it was
 * searched.
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private final Context context;
	private List<SearchHistoryBean> histories;

	public SearchHistoryAdapter(Context context, List<SearchHistoryBean> histories) {
		this.context = context;
		// A null list is swapped for an empty one here and in setData, so getCount and getView
		// need no null checks.
		this.histories = histories != null ? histories : new ArrayList<SearchHistoryBean>();
	}

	public void setData(List<SearchHistoryBean> histories) {
		this.histories = histories != null ? histories : new ArrayList<SearchHistoryBean>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public SearchHistoryBean getItem(int position) {
		// Out-of-range positions, such as -1 or size(), give null instead of throwing.
		return position >= 0 && position < histories.size() ? histories.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
		}
		SearchHistoryBean bean = histories.get(position);
		((TextView) convertView.findViewById(R.id.history_waybill_no)).setText(bean.getWaybillNo());
		TextView remarkView = (TextView) convertView.findViewById(R.id.history_remark);
		// Empty remarks hide the view; the else branch must make it visible again for a recycled
		// row that was hidden before.
		if (TextUtils.isEmpty(bean.getRemarkContent())) {
			remarkView.setVisibility(View.GONE);
		} else {
			remarkView.setVisibility(View.VISIBLE);
			remarkView.setText(bean.getRemarkContent());
		}
		((TextView) convertView.findViewById(R.id.history_time)).setText(bean.getSearchTime());
		return convertView;
	}
}
