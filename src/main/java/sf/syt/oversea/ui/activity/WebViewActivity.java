/*
 * Opens a URL from the "web_view_url" intent extra in a WebView, with the header title taken from
 * "web_view_title". initData configures the settings before loading, and a missing or empty URL
 * means nothing is loaded and no loading indicator is shown. Page events are handled by
 * WebPageClient, which initEvents attaches.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.Logger;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private String title;
    private TextView headTitle;

    @SuppressWarnings("deprecation")
    private void initWebSettings() {
        // Starts the page at 55 percent scale; together with the wide viewport and overview mode
        // below, this fits wide pages to the screen while still allowing zoom.
        webView.setInitialScale(55);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for every loaded page, so pages that rely on scripts render fully.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    @Override
    protected void initView() {
        headTitle = (TextView) findViewById(R.id.head_title);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initWebSettings();
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("web_view_title");
            url = intent.getStringExtra("web_view_url");
        }
        
        if (!TextUtils.isEmpty(title) ){
        	headTitle.setText(title);
        }
        
        // showLoading is called only when a load actually starts, leaving WebPageClient to handle
        // the indicator once the page responds.
        if (!TextUtils.isEmpty(url)) {
        	showLoading();
            Logger.getInstance().info("url : " + url);
            webView.loadUrl(url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_view_layout;
    }

    @Override
    protected void initEvents() {
        webView.setWebViewClient(new WebPageClient(this));
    }

}
