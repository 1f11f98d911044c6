package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import sf.syt.oversea.model.bean.StoreInfo;

/**
 * Tap on a followed store: opens its store detail.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private MyAttentionStoreActivity activity;

	ItemClickListener(MyAttentionStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the header row of the pull list.
		position -= ((ListView) parent).getHeaderViewsCount();
		if (activity.stores == null || position < 0 || position >= activity.stores.size()) {
			return;
		}
		StoreInfo store = activity.stores.get(position);
		Intent intent = new Intent(activity, StoreDetailActivity.class);
		intent.putExtra("store_id", store.getId());
		activity.startActivity(intent);
	}
}
