package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import sf.syt.hmt.model.bean.StoreInfo;
import sf.syt.hmt.ui.view.StoreItemView;

/**
 * Service store rows, each a StoreItemView (route, call and detail actions). The list is shared
 * with the screen, which changes it in place.
 */
public class StoreAdapter extends BaseAdapter {
	Context context;
	List<StoreInfo> stores;

	public StoreAdapter(Context context, List<StoreInfo> stores) {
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
		StoreItemView itemView;
		if (convertView instanceof StoreItemView) {
			itemView = (StoreItemView) convertView;
		} else {
			itemView = new StoreItemView(context);
		}
		itemView.setStoreInfo(getItem(position));
		return itemView;
	}
}
