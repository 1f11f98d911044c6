package sf.syt.oversea.ui.activity;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.StoreInfo;

/**
 * Answer of one page of followed stores ("storeList" and "total"). Page 1 replaces the list,
 * later pages are appended; the list is cached and the no-store tip follows it. A failure keeps
 * the list and shows the server's message.
 */
class StoreCallback implements ResponseCallback<HashMap<String, Object>> {
	private MyAttentionStoreActivity activity;

	StoreCallback(MyAttentionStoreActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HashMap<String, Object> result) {
		activity.onRefreshComplete();
		List<StoreInfo> page = null;
		if (result != null && result.get("storeList") instanceof List) {
			page = (List<StoreInfo>) result.get("storeList");
		}
		if (activity.pageNo == 1) {
			activity.stores.clear();
		}
		if (page != null) {
			activity.stores.addAll(page);
		}
		activity.storeAdapter.notifyDataSetChanged();
		activity.saveCache();
		activity.noInfoTip.setVisibility(activity.stores.isEmpty() ? View.VISIBLE : View.GONE);
		activity.listView.setHasMoreData(hasMore(result, page));
	}

	/**
	 * More pages exist while the list is shorter than the "total" count; without a count, while
	 * the page came back full.
	 */
	private boolean hasMore(HashMap<String, Object> result, List<StoreInfo> page) {
		Object total = result != null ? result.get("total") : null;
		if (total != null && !TextUtils.isEmpty(total.toString())) {
			try {
				return activity.stores.size() < (int) Double.parseDouble(total.toString());
			} catch (NumberFormatException e) {
				// fall through to the page size rule
			}
		}
		return page != null && page.size() >= 5;
	}

	@Override
	public void onFailure(String message) {
		activity.onRefreshComplete();
		activity.noInfoTip.setVisibility(activity.stores.isEmpty() ? View.VISIBLE : View.GONE);
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
