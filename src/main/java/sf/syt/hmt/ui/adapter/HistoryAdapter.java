package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.hmt.model.bean.SearchHistoryBean;
import sf.syt.hmt.model.dao.SearchHistoryDao;
import sf.syt.hmt.model.db.ExpressDataModel;

/**
 * Search history rows: searched waybill numbers (SearchHistoryBean) or store search keywords
 * (String), one text per row.
 */
public class HistoryAdapter extends BaseAdapter {
	private Context context;
	private List<?> items;

	/** Waybill search history. */
	public HistoryAdapter(Context context, ExpressDataModel store, List<SearchHistoryBean> histories) {
		this.context = context;
		setData(histories);
	}

	/** Store search keywords. */
	public HistoryAdapter(Context context, SearchHistoryDao store, List<String> keywords) {
		this.context = context;
		setData(keywords);
	}

	/** Replaces the rows; the list is kept, not copied. */
	public void setData(List<?> items) {
		this.items = items == null ? new ArrayList<Object>() : items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/** A SearchHistoryBean or a keyword String. */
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hmt_search_history_item, parent, false);
		}
		Object item = getItem(position);
		String text = item instanceof SearchHistoryBean ? ((SearchHistoryBean) item).getWaybillNo()
				: String.valueOf(item);
		((TextView) convertView.findViewById(R.id.history_tv)).setText(text);
		return convertView;
	}
}
