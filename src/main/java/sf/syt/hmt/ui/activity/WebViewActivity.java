/*
 * Shows a web page in a WebView under a header title, both taken from the intent extras
 * "web_view_title" and "web_view_url". initView finds the views, initData configures the WebView
 * and loads the page, and initEvents attaches ContrabandWebViewClient.
 */
package sf.syt.hmt.ui.activity;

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
    private TextView titleView;
    private String url;
    private String title;
    private void initWebSettings() {
        // Starts at 55 percent scale, with JavaScript and pinch zoom enabled. Wide viewport
        // together with overview mode fits wide pages to the screen width.
        webView.setInitialScale(55);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 支持js
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(true);// 设置出现缩放工具
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        initWebSettings();
        Intent intent = getIntent();
        if(intent != null){
            title = intent.getStringExtra("web_view_title");
            url = intent.getStringExtra("web_view_url");
        }
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        // Nothing is loaded and no loading indicator is shown when the URL is missing or empty.
        if(!TextUtils.isEmpty(url)){
            showLoading();
            Logger.getInstance().info("url : "+url);
            webView.loadUrl(url);
        }
    }
    @Override
    protected void initView() {
        titleView = (TextView)this.findViewById(R.id.head_title);
        webView = (WebView) this.findViewById(R.id.web_view);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.web_view_layout;
    }
    @Override
    protected void initEvents() {
        webView.setWebViewClient(new ContrabandWebViewClient(this));

    }
}
