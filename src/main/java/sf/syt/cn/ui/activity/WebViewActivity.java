/*
 * Shows one web page in a WebView, whose URL and optional title come from the "web_view_url" and
 * "web_view_title" extras. Settings are applied before the first load, and chrome, page and
 * download handling go to helper classes that get this activity. When a file chooser returns,
 * onActivityResult gives the chosen Uri, or null, to fileCallback once.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

public class WebViewActivity extends BaseActivity {
    private TextView titleView;
    WebView webView;
    /**
     * When set, it receives one file chooser result and is cleared right after.
     */
    ValueCallback<Uri> fileCallback;

    private void initWebSettings() {
        // Starts at 55 percent scale; the wide viewport and overview mode below let the user zoom
        // freely.
        webView.setInitialScale(55);

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);//设置使用够执行JS脚本

        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        setting.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        setting.setLoadWithOverviewMode(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // Clients are set as part of the settings, so they are in place before initData loads any
        // URL.
        initWebClients();

        webView.setDownloadListener(new WebDownloadListener(this));
    }

    private void initWebClients() {
        webView.setWebChromeClient(new WebChromeCallback(this));
        webView.setWebViewClient(new WebPageClient(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initWebSettings();
        Intent intent = getIntent();
        String title = null;
        String url = null;

        if (intent != null) {
            title = intent.getStringExtra("web_view_title");
            url = intent.getStringExtra("web_view_url");
        }

        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        // The loading view is shown only when there is a URL to load; an empty URL leaves the
        // WebView blank.
        if (!TextUtils.isEmpty(url)) {
            showLoading();
            loadPage(title, url);
        }
    }

    protected void loadPage(String title, String url) {
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    @Override
    protected void initEvents() {}

    @Override
    protected int getLayoutId() {
        return R.layout.web_view_layout;
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FileChooserSupport.REQUEST_CODE && fileCallback != null) {
            // A cancelled choice or missing data gives null, and the callback still gets a value,
            // so a pending chooser is always answered.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }
}
