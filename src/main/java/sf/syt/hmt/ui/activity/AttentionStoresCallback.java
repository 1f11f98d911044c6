/*
 * Delivers the followed-stores answer to whichever of the two store choosers built it. Each
 * constructor sets exactly one activity field, and both onSuccess and onFailure branch on it. A
 * missing or non-list storeList becomes an empty list, so the followed section is hidden instead
 * of failing.
 */
package sf.syt.hmt.ui.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sf.syt.hmt.model.bean.StoreInfo;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the followed stores request (the stores under "storeList"): they replace the
 * followed list, whose section shows only when it has stores.
 */
public class AttentionStoresCallback implements ResponseCallback<HashMap<String, Object>> {
	private ChooseServiceStoreActivity chooseActivity;
	private ChooseForwardServiceStoreActivity forwardActivity;

	public AttentionStoresCallback(ChooseServiceStoreActivity activity) {
		this.chooseActivity = activity;
	}

	public AttentionStoresCallback(ChooseForwardServiceStoreActivity activity) {
		this.forwardActivity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HashMap<String, Object> result) {
		List<StoreInfo> stores = null;
		if (result != null && result.get("storeList") instanceof List) {
			stores = (List<StoreInfo>) result.get("storeList");
		}
		// An absent result still clears the old stores and hides the section.
		if (stores == null) {
			stores = new ArrayList<StoreInfo>();
		}
		if (chooseActivity != null) {
			// Only the normal chooser gets a loaded flag here; this callback sets no such flag for
			// the forward chooser.
			chooseActivity.attentionLoaded = true;
			chooseActivity.attentionStores.clear();
			chooseActivity.attentionStores.addAll(stores);
			chooseActivity.attentionAdapter.notifyDataSetChanged();
			chooseActivity.attentionLayout.setVisibility(stores.isEmpty() ? View.GONE : View.VISIBLE);
		} else {
			forwardActivity.attentionStores.clear();
			forwardActivity.attentionStores.addAll(stores);
			forwardActivity.attentionAdapter.notifyDataSetChanged();
			forwardActivity.attentionLayout.setVisibility(stores.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onFailure(String message) {
		if (chooseActivity != null) {
			chooseActivity.showToast(message);
		} else {
			forwardActivity.showToast(message);
		}
	}
}
