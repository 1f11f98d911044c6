package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the points rules: the HTML is shown in the rules web view. A failure shows the
 * server's message.
 */
class PointRulesResultCallback implements ResponseCallback<String> {
	private PointRuleActivity activity;

	PointRulesResultCallback(PointRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String html) {
		activity.hideLoading();
		if (html != null) {
			activity.rulesWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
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
