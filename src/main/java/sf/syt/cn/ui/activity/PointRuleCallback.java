package sf.syt.cn.ui.activity;

import android.text.TextUtils;

import sf.syt.cn.net.request.ResultCallback;

/**
 * The point rules: a web address is opened in the rules view, any other text is shown there as
 * HTML.
 */
public class PointRuleCallback extends ResultCallback<String> {

    private final PointRuleActivity activity;

    public PointRuleCallback(PointRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String rules) {
        activity.hideLoading();
        if (TextUtils.isEmpty(rules)) {
            return;
        }
        String text = rules.trim();
        if (text.startsWith("http://") || text.startsWith("https://")) {
            activity.rulesWebView.loadUrl(text);
        } else {
            activity.rulesWebView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onFailure(String errorMessage) {
        activity.hideLoading();
        activity.showToast(errorMessage);
    }
}
