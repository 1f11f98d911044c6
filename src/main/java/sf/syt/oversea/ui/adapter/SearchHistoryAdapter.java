/*
 * Binds search history rows from a list held by reference and replaced through setData. setData
 * does not redraw, so callers notify the adapter after it. getItem returns null for a position
 * outside the list instead of throwing.
 */
package sf.syt.oversea.ui.adapter;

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

import sf.syt.oversea.model.bean.SearchHistoryBean;
import sf.syt.oversea.model.data.ExpressCountHolder;

/**
 * Rows of the waybill search history: waybill number, search time and the remark kept for the
 * waybill.
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private Context context;
	private ExpressCountHolder historyStore;
	private List<SearchHistoryBean> histories;

	public SearchHistoryAdapter(Context context, ExpressCountHolder historyStore, List<SearchHistoryBean> histories) {
		this.context = context;
		this.historyStore = historyStore;
		// Null becomes an empty list, so getCount and the bound check in getItem work without null
		// checks.
		this.histories = histories != null ? histories : new ArrayList<SearchHistoryBean>();
	}

	/**
	 * Shows this list from now on; null shows an empty list.
	 */
	public void setData(List<SearchHistoryBean> histories) {
		// Replaces the reference only, with no copy and no notify.
		this.histories = histories != null ? histories : new ArrayList<SearchHistoryBean>();
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null. With two histories, positions -1 and 2 both return
		// null.
		if (position < 0 || position >= histories.size()) {
			return null;
		}
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oversea_search_history_item, parent, false);
			holder = new ViewHolder();
			holder.waybillNoView = (TextView) convertView.findViewById(R.id.waybill_no);
			holder.timeView = (TextView) convertView.findViewById(R.id.search_time);
			holder.remarkView = (TextView) convertView.findViewById(R.id.remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchHistoryBean bean = histories.get(position);
		holder.waybillNoView.setText(bean.getWaybillNo());
		holder.timeView.setText(bean.getSearchTime());
		// Remark visibility is set on both branches so a recycled row does not keep the remark of
		// the waybill it showed before.
		if (TextUtils.isEmpty(bean.getRemarkContent())) {
			holder.remarkView.setVisibility(View.GONE);
		} else {
			holder.remarkView.setVisibility(View.VISIBLE);
			holder.remarkView.setText(bean.getRemarkContent());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView waybillNoView;
		TextView timeView;
		TextView remarkView;
	}
}
