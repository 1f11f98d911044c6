package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.hmt.model.bean.StoreInfo;

/**
 * Plain store rows to pick a store from (name, address, distance); a tap reaches the list's item
 * click listener. The list is shared with the screen, which changes it in place.
 */
public class NearStoreAdapter extends BaseAdapter {
	Context context;
	List<StoreInfo> stores;

	public NearStoreAdapter(Context context, List<StoreInfo> stores) {
		this.context = context;
		this.stores = stores;
	}

	@Override
	public int getCount() {
		return stores == null ? 0 : stores.size();
	}

	@Override
	public StoreInfo getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hmt_near_store_item, parent, false);
		}
		StoreInfo store = getItem(position);
		((TextView) convertView.findViewById(R.id.store_name)).setText(store.getStoreName());
		((TextView) convertView.findViewById(R.id.store_address)).setText(store.getAddress());
		((TextView) convertView.findViewById(R.id.store_distance)).setText(formatDistance(store.getDistance()));
		return convertView;
	}

	/** Whole metres: below 1000 in m, otherwise in km to one decimal; "" when unknown. */
	static String formatDistance(String distance) {
		if (TextUtils.isEmpty(distance) || !TextUtils.isDigitsOnly(distance)) {
			return "";
		}
		int metres = Integer.parseInt(distance);
		if (metres < 1000) {
			return metres + " m";
		}
		return (Math.round(metres / 100.0) / 10.0) + " Km";
	}
}
