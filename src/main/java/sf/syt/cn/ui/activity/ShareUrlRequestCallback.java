/*
 * Loads the member's share page into the share screen's web view once the server returns its
 * address. Double quotes and outer spaces are removed first, and an empty answer only hides the
 * loading indicator.
 */
package sf.syt.cn.ui.activity;

import android.text.TextUtils;

import sf.syt.cn.net.request.ResultCallback;

/**
 * The member's share page address: it opens in the share screen's web view.
 */
public class ShareUrlRequestCallback extends ResultCallback<String> {

	private final SfShareDetailActivity activity;

	public ShareUrlRequestCallback(SfShareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String url) {
		if (TextUtils.isEmpty(url)) {
			activity.hideLoading();
			return;
		}
		// Loading stays visible here; ShareWebChromeClient hides it when the page reaches full
		// progress.
		activity.webView.loadUrl(url.replace("\"", "").trim());
	}

	@Override
	protected void onFailure(String errorMessage) {
		activity.hideLoading();
		activity.showToast(errorMessage);
	}
}
