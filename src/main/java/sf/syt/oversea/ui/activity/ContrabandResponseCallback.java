package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import java.util.HashMap;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the prohibited goods pages (page title -> URL): the map is kept and the air mail
 * tab is shown first. A failure shows the server's message.
 */
class ContrabandResponseCallback implements ResponseCallback<HashMap<String, String>> {
	private ContrabandGoodsActivity activity;

	ContrabandResponseCallback(ContrabandGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HashMap<String, String> urls) {
		activity.hideLoading();
		activity.urlMap = urls;
		activity.updateTabStyle(0);
		activity.loadUrlForTab(0);
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
