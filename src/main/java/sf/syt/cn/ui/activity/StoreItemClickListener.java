/*
 * Opens the store detail screen for a tapped row of the followed-stores list, passing the store's
 * id under "store_id".
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import sf.syt.cn.model.bean.StoreInfo;

/**
 * A tap on a followed store opens its detail page.
 */
public class StoreItemClickListener implements AdapterView.OnItemClickListener {

	private final MyAttentionStoreActivity activity;

	public StoreItemClickListener(MyAttentionStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Any other item, null included, opens nothing.
		if (item instanceof StoreInfo) {
			Intent intent = new Intent(activity, StoreDetailActivity.class);
			intent.putExtra("store_id", ((StoreInfo) item).getId());
			activity.startActivity(intent);
		}
	}
}
