package sf.syt.hmt.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.hmt.model.bean.StoreInfo;

/**
 * Tap on a found store: opens its detail.
 */
public class StoreItemClickListener implements AdapterView.OnItemClickListener {
	private SearchServiceStoreResultActivity activity;

	public StoreItemClickListener(SearchServiceStoreResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's own adapter accounts for any header row of the pull list.
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof StoreInfo) {
			AttentionItemClickListener.openStoreDetail(activity, (StoreInfo) item, false, null);
		}
	}
}
