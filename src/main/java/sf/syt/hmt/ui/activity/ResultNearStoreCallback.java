package sf.syt.hmt.ui.activity;

import android.view.View;

import java.util.List;

import sf.syt.hmt.model.bean.NearServiceStoreResponse;
import sf.syt.hmt.model.bean.StoreInfo;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of a page of stores near the searched position: page 1 replaces the results, later
 * pages append. The empty tip shows when nothing was found.
 */
public class ResultNearStoreCallback implements ResponseCallback<NearServiceStoreResponse> {
	SearchServiceStoreResultActivity activity;

	public ResultNearStoreCallback(SearchServiceStoreResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(NearServiceStoreResponse response) {
		activity.finishLoad();
		if (activity.pageNo == 1) {
			activity.stores.clear();
		}
		List<StoreInfo> stores = response == null ? null : response.getListInfoList();
		if (stores != null) {
			activity.stores.addAll(stores);
		}
		activity.resultAdapter.notifyDataSetChanged();
		activity.emptyTip.setVisibility(activity.stores.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailure(String message) {
		activity.finishLoad();
		activity.showToast(message);
		activity.emptyTip.setVisibility(activity.stores.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
