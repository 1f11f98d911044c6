/*
 * Applies one page of the followed-stores answer to the activity's shared list, adapter and empty
 * tip. The activity's pageIndex decides whether the page replaces or extends the list. On failure
 * the index steps back, so the next pull-up asks for the same page again.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import sf.syt.cn.model.bean.StoreInfo;
import sf.syt.cn.net.request.ResultCallback;

/**
 * One page of followed stores (5 a page): page 1 replaces the list, later pages append; the list
 * is cached and a short page ends "load more".
 */
public class StoreListCallback extends ResultCallback<HashMap<String, Object>> {

	private static final int PAGE_SIZE = 5;

	private final MyAttentionStoreActivity activity;

	public StoreListCallback(MyAttentionStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(HashMap<String, Object> data) {
		activity.finishRefresh();
		List<StoreInfo> page = MapLists.strictListOf(data, "storeList", StoreInfo.class);
		// Page 1 or below starts over, so a pull-down replaces the old rows instead of adding to
		// them.
		if (activity.pageIndex <= 1) {
			activity.storeList.clear();
		}
		activity.storeList.addAll(page);
		activity.saveCache();
		// A page of 5 keeps "load more" on; a page of 3 turns it off.
		activity.storeListView.setHasMoreData(page.size() >= PAGE_SIZE);
		activity.storeAdapter.notifyDataSetChanged();
		activity.noInfoTip.setVisibility(activity.storeList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onFailure(String errorMessage) {
		activity.finishRefresh();
		if (activity.pageIndex > 1) {
			activity.pageIndex--;
		}
		activity.noInfoTip.setVisibility(activity.storeList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.showToast(errorMessage);
	}
}
