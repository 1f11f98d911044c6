package sf.syt.hmt.ui.activity;

import java.util.HashMap;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the restricted-goods pages (tab label -> page URL): the map is kept and the first
 * tab's page loads.
 */
public class ContrabandGoodsCallback implements ResponseCallback<HashMap<String, String>> {
	private ContrabandGoodsActivity activity;

	public ContrabandGoodsCallback(ContrabandGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HashMap<String, String> urls) {
		activity.hideLoading();
		activity.urlMap = urls;
		activity.loadTabUrl(0);
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(message);
	}
}
