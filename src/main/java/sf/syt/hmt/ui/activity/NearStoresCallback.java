/*
 * Fills the near store section of either store chooser with a page of nearby stores; the
 * constructor used decides which of the two activity fields is set, and both callbacks branch on
 * whether chooseActivity is set. Each page clears or appends to the activity's nearStores by its
 * current page number, then the adapter and section visibility refresh.
 */
package sf.syt.hmt.ui.activity;

import android.view.View;

import java.util.List;

import sf.syt.hmt.model.bean.NearServiceStoreResponse;
import sf.syt.hmt.model.bean.StoreInfo;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of a nearby stores page: page 1 replaces the near list, later pages append to it. The
 * near section shows only when it has stores.
 */
public class NearStoresCallback implements ResponseCallback<NearServiceStoreResponse> {
	private ChooseServiceStoreActivity chooseActivity;
	private ChooseForwardServiceStoreActivity forwardActivity;

	public NearStoresCallback(ChooseServiceStoreActivity activity) {
		this.chooseActivity = activity;
	}

	public NearStoresCallback(ChooseForwardServiceStoreActivity activity) {
		this.forwardActivity = activity;
	}

	@Override
	public void onSuccess(NearServiceStoreResponse response) {
		// A missing response counts as no stores, so a page 1 answer then empties the list.
		List<StoreInfo> stores = response == null ? null : response.getListInfoList();
		if (chooseActivity != null) {
			chooseActivity.refreshComplete();
			if (chooseActivity.nearPage == 1) {
				chooseActivity.nearStores.clear();
			}
			if (stores != null) {
				chooseActivity.nearStores.addAll(stores);
			}
			chooseActivity.nearAdapter.notifyDataSetChanged();
			chooseActivity.nearLayout.setVisibility(chooseActivity.nearStores.isEmpty() ? View.GONE : View.VISIBLE);
		} else {
			forwardActivity.hideLoading();
			if (forwardActivity.pageNo == 1) {
				forwardActivity.nearStores.clear();
			}
			if (stores != null) {
				forwardActivity.nearStores.addAll(stores);
			}
			// Paging ends on no response or once the page reaches the total, e.g. page 3 of 3
			// gives true and page 2 of 3 gives false.
			forwardActivity.finished = response == null || forwardActivity.pageNo >= response.getTotalPageCount();
			forwardActivity.nearAdapter.notifyDataSetChanged();
			forwardActivity.nearLayout.setVisibility(forwardActivity.nearStores.isEmpty() ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onFailure(String message) {
		// A failure leaves the stores already shown in place.
		if (chooseActivity != null) {
			chooseActivity.refreshComplete();
			chooseActivity.showToast(message);
		} else {
			forwardActivity.hideLoading();
			forwardActivity.showToast(message);
		}
	}
}
