/*
 * Adapter for nearby service stores that shows whatever list it was last given, through the
 * constructor or setData; a null list counts as empty. Each row is inflated once and reused, then
 * filled with name, address, hours, phone and a distance formatted by StoreAdapter.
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
 * Nearby service store rows: name, address, opening hours, phone and distance.
 */
public class ServiceStoreAdapter extends BaseAdapter {

	private final Context context;
	private List<StoreInfo> stores;

	public ServiceStoreAdapter(Context context, List<StoreInfo> stores) {
		this.context = context;
		this.stores = stores;
	}

	/**
	 * Shows another list (the adapter keeps the given list itself).
	 */
	public void setData(List<StoreInfo> stores) {
		this.stores = stores;
	}

	@Override
	public int getCount() {
		// A null list, which both the constructor and setData accept, gives zero rows.
		return stores == null ? 0 : stores.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.service_store_item, parent, false);
		}
		// This row shows the plain address and the phone, and the distance text goes through
		// StoreAdapter.formatDistance, so "850" shows as "850m".
		StoreInfo store = stores.get(position);
		((TextView) convertView.findViewById(R.id.store_name)).setText(store.getStoreName());
		((TextView) convertView.findViewById(R.id.store_address)).setText(store.getAddress());
		((TextView) convertView.findViewById(R.id.store_service_time)).setText(store.getServiceTime());
		((TextView) convertView.findViewById(R.id.store_phone)).setText(store.getPhone());
		((TextView) convertView.findViewById(R.id.store_distance)).setText(
				StoreAdapter.formatDistance(store.getDistance()));
		return convertView;
	}
}
