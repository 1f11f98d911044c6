package sf.syt.cn.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps contraband pages inside the screen's web view and hides the loading indicator once a page
 * has finished or failed.
 */
public class ContrabandWebViewClient extends WebViewClient {

    private final ContrabandGoodsActivity activity;

    public ContrabandWebViewClient(ContrabandGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.hideLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.hideLoading();
    }
}
