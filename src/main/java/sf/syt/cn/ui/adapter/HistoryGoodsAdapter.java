/*
 * Supplies previously entered goods descriptions as one-text rows in the order of the given list;
 * setData swaps that list without notifying.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.bean.GoodsContentInfo;

/**
 * Goods descriptions typed before, newest first, offered under the goods text field.
 */
public class HistoryGoodsAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Never null; a null argument, here or in setData, becomes an empty list.
	 */
	private List<GoodsContentInfo> histories;

	public HistoryGoodsAdapter(Context context, List<GoodsContentInfo> histories) {
		this.context = context;
		this.histories = histories != null ? histories : new ArrayList<GoodsContentInfo>();
	}

	public void setData(List<GoodsContentInfo> histories) {
		this.histories = histories != null ? histories : new ArrayList<GoodsContentInfo>();
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public GoodsContentInfo getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_history_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.goods_history_content)).setText(histories.get(position).getContent());
		return convertView;
	}
}
