package sf.syt.hmt.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import sf.syt.common.base.BaseActivity;

/**
 * Keeps links inside the screen's WebView and hides the screen's loading indicator when a page
 * has loaded or failed.
 */
public class ContrabandWebViewClient extends WebViewClient {
	private BaseActivity activity;

	public ContrabandWebViewClient(BaseActivity activity) {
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
