/*
 * Adapter for store search results that reuses the store row layout and StoreAdapter's distance
 * formatter. Each row shows name, plain address, hours and distance. The list is fixed at
 * construction, and a null list counts as empty.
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

import sf.syt.cn.model.bean.StoreInfo;

/**
 * Store search results: name, address, opening hours and distance.
 */
public class StoreResultAdapter extends BaseAdapter {

	private final Context context;
	private final List<StoreInfo> stores;

	public StoreResultAdapter(Context context, List<StoreInfo> stores) {
		this.context = context;
		this.stores = stores;
	}

	@Override
	public int getCount() {
		return stores == null ? 0 : stores.size();
	}

	@Override
	public StoreInfo getItem(int position) {
		// Positions outside 0..getCount()-1 return null; with a null list getCount is 0, so every
		// position gives null without touching the list.
		return position >= 0 && position < getCount() ? stores.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.store_list_item, parent, false);
		}
		// The distance comes from StoreAdapter.formatDistance, so "1500" shows as "1.5km".
		StoreInfo store = stores.get(position);
		((TextView) convertView.findViewById(R.id.store_name)).setText(store.getStoreName());
		((TextView) convertView.findViewById(R.id.store_address)).setText(store.getAddress());
		((TextView) convertView.findViewById(R.id.store_service_time)).setText(store.getServiceTime());
		((TextView) convertView.findViewById(R.id.store_distance)).setText(
				StoreAdapter.formatDistance(store.getDistance()));
		return convertView;
	}
}
