/*
 * Binds store rows from a list held by reference, with one ViewHolder per row kept as the view
 * tag. For each store it picks the detail address when present and hides the distance when it is
 * missing.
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

import java.util.List;

import sf.syt.oversea.model.bean.StoreInfo;

/**
 * Rows of a store list: store name, address, service time and the distance when known.
 */
public class StoreListAdapter extends BaseAdapter {
	private Context context;
	private List<StoreInfo> stores;

	public StoreListAdapter(Context context, List<StoreInfo> stores) {
		this.context = context;
		this.stores = stores;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not reached for it.
		return stores != null ? stores.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oversea_store_item, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.store_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.store_address);
			holder.timeView = (TextView) convertView.findViewById(R.id.service_time);
			holder.distanceView = (TextView) convertView.findViewById(R.id.store_distance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StoreInfo store = stores.get(position);
		holder.nameView.setText(store.getStoreName());
		// Falls back to the short address only when the detail address is null or empty.
		holder.addressView.setText(TextUtils.isEmpty(store.getDetailAddress()) ? store.getAddress() : store.getDetailAddress());
		holder.timeView.setText(store.getServiceTime());
		// Visibility is set on both branches so a recycled row does not show the distance of
		// another store.
		if (TextUtils.isEmpty(store.getDistance())) {
			holder.distanceView.setVisibility(View.GONE);
		} else {
			holder.distanceView.setVisibility(View.VISIBLE);
			holder.distanceView.setText(store.getDistance());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		TextView addressView;
		TextView timeView;
		TextView distanceView;
	}
}
