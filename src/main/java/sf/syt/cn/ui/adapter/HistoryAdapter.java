/*
 * Lists saved store searches for SearchServiceStoreResultActivity, showing keyword and area per
 * row. A row's delete cross removes that bean from HistoryDb and then calls the activity's
 * refreshHistoryList; the adapter does not remove the bean from its own list. setData swaps the
 * list without notifying.
 */
package sf.syt.cn.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.SearchStoreHistoryBean;
import sf.syt.cn.model.db.HistoryDb;
import sf.syt.cn.ui.activity.SearchServiceStoreResultActivity;

/**
 * Saved store searches: keyword and area; the cross on a row deletes that search.
 */
public class HistoryAdapter extends BaseAdapter {

	/**
	 * Typed to this activity both for inflating rows and for calling refreshHistoryList after a
	 * delete.
	 */
	private final SearchServiceStoreResultActivity activity;
	private final HistoryDb historyDb;
	private List<SearchStoreHistoryBean> histories;

	public HistoryAdapter(SearchServiceStoreResultActivity activity, HistoryDb historyDb,
			List<SearchStoreHistoryBean> histories) {
		this.activity = activity;
		this.historyDb = historyDb;
		// Never null; a null argument becomes an empty list.
		this.histories = histories != null ? histories : new ArrayList<SearchStoreHistoryBean>();
	}

	public void setData(List<SearchStoreHistoryBean> histories) {
		this.histories = histories != null ? histories : new ArrayList<SearchStoreHistoryBean>();
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public SearchStoreHistoryBean getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		return position >= 0 && position < histories.size() ? histories.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.store_search_history_item, parent, false);
		}
		final SearchStoreHistoryBean bean = histories.get(position);
		((TextView) convertView.findViewById(R.id.history_keyword)).setText(bean.getKeywords());
		((TextView) convertView.findViewById(R.id.history_area)).setText(bean.getAddressName());
		// A new listener per bind captures the current bean, so a recycled row deletes the search
		// it now shows.
		convertView.findViewById(R.id.history_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The database delete comes before the refresh, so the refresh runs after the
				// entry is gone from the database.
				historyDb.delete(bean);
				activity.refreshHistoryList();
			}
		});
		return convertView;
	}
}
