package sf.syt.hmt.ui.activity;

import android.view.View;

import java.util.List;

import sf.syt.hmt.model.bean.NearServiceStoreResponse;
import sf.syt.hmt.model.bean.StoreInfo;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of a page of stores near the searched place: page 1 replaces the results, later pages
 * append. The no-information tip shows when nothing was found.
 */
public class NearStoreCallback implements ResponseCallback<NearServiceStoreResponse> {
	private SearchServiceStoreActivity activity;

	public NearStoreCallback(SearchServiceStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(NearServiceStoreResponse response) {
		activity.resetLoading();
		if (activity.pageNo == 1) {
			activity.storeList.clear();
		}
		List<StoreInfo> stores = response == null ? null : response.getListInfoList();
		if (stores != null) {
			activity.storeList.addAll(stores);
		}
		activity.pullRefreshView.setVisibility(View.VISIBLE);
		activity.resultAdapter.notifyDataSetChanged();
		activity.noInfoTip.setVisibility(activity.storeList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailure(String message) {
		activity.resetLoading();
		activity.showToast(message);
	}
}
