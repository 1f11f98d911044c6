/*
 * Chrome client of the web screen, working on the activity's loading indicator, header title and
 * fileCallback. Both file hooks store the page's callback in fileCallback before opening a picker
 * through FileChooserSupport. If no picker opens, they clear that field again, so a stored
 * callback always means a picker is showing.
 */
package sf.syt.cn.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web screen's chrome: the page title fills an empty header, the loading indicator goes once
 * the page is complete, and a file input opens the system picker (answered in onActivityResult).
 */
public class WebChromeCallback extends WebChromeClient {

    private final WebViewActivity activity;

    public WebChromeCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only full progress hides the indicator; partial values leave it showing.
        if (newProgress >= 100) {
            activity.hideLoading();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.headTitle != null && TextUtils.isEmpty(activity.headTitle.getText()) && !TextUtils.isEmpty(title)) {
            activity.headTitle.setText(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // A chooser still waiting is answered with null, the web view's sign of a cancelled pick,
        // before the new request replaces it.
        if (activity.fileCallback != null) {
            activity.fileCallback.onReceiveValue(null);
        }
        activity.fileCallback = FileChooserSupport.single(filePathCallback);
        String[] types = fileChooserParams == null ? null : fileChooserParams.getAcceptTypes();
        // Only the first accepted type reaches the picker; no types means null.
        String type = types != null && types.length > 0 ? types[0] : null;
        // Returning false tells the web view this client will not answer filePathCallback, so the
        // stored reference is dropped.
        if (!FileChooserSupport.openPicker(activity, type)) {
            activity.fileCallback = null;
            return false;
        }
        return true;
    }

    /**
     * Older web views ask through this hidden hook.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        activity.fileCallback = uploadMsg;
        // This hook returns nothing, so a failed open answers the callback with null directly.
        if (!FileChooserSupport.openPicker(activity, acceptType)) {
            activity.fileCallback = null;
            uploadMsg.onReceiveValue(null);
        }
    }
}
