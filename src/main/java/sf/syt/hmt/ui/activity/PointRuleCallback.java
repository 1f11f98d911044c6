package sf.syt.hmt.ui.activity;

import android.text.TextUtils;

import sf.syt.hmt.api.request.ResponseCallback;

/**
 * Answer of the points rules (HTML text): shown in the rules view. A failure shows its message;
 * the loading indicator ends either way.
 */
public class PointRuleCallback extends ResponseCallback<String> {
	private PointRuleActivity activity;

	public PointRuleCallback(PointRuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String rules) {
		if (!TextUtils.isEmpty(rules)) {
			activity.rulesView.loadDataWithBaseURL(null, rules, "text/html", "utf-8", null);
		}
	}

	@Override
	protected void onLoadDataActivated(String message) {
		activity.showToast(message);
	}

	@Override
	protected void onLoadDataFromServerFinished() {
		activity.hideLoading();
	}
}
