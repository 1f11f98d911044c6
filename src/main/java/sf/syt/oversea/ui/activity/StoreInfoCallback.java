package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.StoreInfo;

/**
 * Answer of the store detail: the store is kept and shown. A failure shows the server's message.
 */
class StoreInfoCallback implements ResponseCallback<StoreInfo> {
	private StoreDetailActivity activity;

	StoreInfoCallback(StoreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(StoreInfo store) {
		activity.hideLoading();
		if (store != null) {
			activity.storeInfo = store;
			activity.showStoreInfo(store);
		}
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
