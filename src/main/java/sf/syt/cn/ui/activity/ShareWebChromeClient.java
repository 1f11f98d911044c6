package sf.syt.cn.ui.activity;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The share page's chrome: the loading indicator goes once the page is complete, and a file input
 * on the page opens the system picker (answered by the share screen).
 */
public class ShareWebChromeClient extends WebChromeClient {

	private final SfShareDetailActivity activity;

	public ShareWebChromeClient(SfShareDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress >= 100) {
			activity.hideLoading();
		}
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		if (activity.filePathCallback != null) {
			activity.filePathCallback.onReceiveValue(null);
		}
		activity.filePathCallback = FileChooserSupport.single(filePathCallback);
		String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
		String type = types != null && types.length > 0 ? types[0] : null;
		if (!FileChooserSupport.openPicker(activity, type)) {
			activity.filePathCallback = null;
			return false;
		}
		return true;
	}

	/**
	 * Older web views ask through this hidden hook.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		activity.filePathCallback = uploadMsg;
		if (!FileChooserSupport.openPicker(activity, acceptType)) {
			activity.filePathCallback = null;
			uploadMsg.onReceiveValue(null);
		}
	}
}
