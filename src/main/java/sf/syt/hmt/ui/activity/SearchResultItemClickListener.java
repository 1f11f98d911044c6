package sf.syt.hmt.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import sf.syt.hmt.model.bean.StoreInfo;

/**
 * Tap on a found store: opens its detail. When the search was opened to choose a store for a
 * parcel (a waybill number was passed), the detail opens in pick mode with that number.
 */
public class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	private SearchServiceStoreActivity activity;

	public SearchResultItemClickListener(SearchServiceStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof StoreInfo) {
			boolean pick = !TextUtils.isEmpty(activity.waybillNo);
			AttentionItemClickListener.openStoreDetail(activity, (StoreInfo) item, pick, activity.waybillNo);
		}
	}
}
