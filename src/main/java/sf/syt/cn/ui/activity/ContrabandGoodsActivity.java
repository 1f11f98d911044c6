/*
 * Shows banned-goods rules for three shipping tabs in a WebView. On start, initData asks
 * ServiceIntroRequest for a map from tab label to page URL, and urlCallback stores that map in
 * urlMap. It then opens the first tab's page. Later tab clicks restyle the tab row and load that
 * tab's URL from the same map. initView must run before initData and initEvents, because both use
 * the views it looks up. Until the map arrives, a click only changes the tab styles.
 */
package sf.syt.cn.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.HashMap;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.net.request.ServiceIntroRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.Logger;

/**
 * do ： 违禁品 activity
 * 初始模式，在打开时，会去网络请求各 tab 对应的网址；
 * 点击tab时，再显示对应的网页内容
 */

public class ContrabandGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three tab labels do two jobs: they are click targets, and their displayed text is the
     * lookup key into urlMap.
     */
    private TextView airMailTv;
    private TextView landMailTv;
    private TextView tradingMailTv;
    private WebView webView;
    private TextView titleView;

    /**
     * Tab indices shared by updateTabStyle, loadTabUrl and onClick; 0, 1 and 2 are the left,
     * middle and right tabs.
     */
    private final int tabAirIndex = 0;
    private final int tabLandIndex = 1;
    private final int tabTradingIndex = 2;

    /**
     * Stays null until the first non-empty reply reaches urlCallback. loadTabUrl does nothing
     * while it is null or empty.
     */
    HashMap<String, String> urlMap;

    /**
     * 设置 tab 选中与未选中 样式
     */
    private void updateTabStyle(int index) {
        Resources res = getResources();
        // The selected tab gets the solid drawable and Color_A text, and the other two get the
        // hollow drawable and color_btn_red text. For example, index 1 gives a hollow left tab, a
        // solid middle tab and a hollow right tab.
        airMailTv.setBackgroundResource(tabAirIndex == index ? R.drawable.round_corner_left_solid : R.drawable.round_corner_left_hollow);
        landMailTv.setBackgroundResource(tabLandIndex == index ? R.drawable.round_corner_middle_solid : R.drawable.round_corner_middle_hollow);
        tradingMailTv.setBackgroundResource(tabTradingIndex == index ? R.drawable.round_corner_right_solid : R.drawable.round_corner_right_hollow);

        airMailTv.setTextColor(tabAirIndex == index ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
        landMailTv.setTextColor(tabLandIndex == index ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
        tradingMailTv.setTextColor(tabTradingIndex == index ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
    }

    private void setupWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }


    /**
     * Looks up the URL by the text the chosen tab currently shows, not by its index. The server's
     * map keys must therefore match the label strings exactly. For an index other than 0–2, the
     * key stays null.
     */
    final void loadTabUrl(int tabIndex) {
        if (urlMap != null && urlMap.size() > 0) {
            String tabMoudule = null;
            if (tabIndex == tabAirIndex) {
                tabMoudule = airMailTv.getText().toString();     // 空运
            } else if (tabIndex == tabLandIndex) {
                tabMoudule = landMailTv.getText().toString();
            } else if (tabIndex == tabTradingIndex) {
                tabMoudule = tradingMailTv.getText().toString();
            }
            String url = urlMap.get(tabMoudule);
            // A missing or empty URL for the tab skips the load without any message, and the page
            // already shown stays.
            if (!TextUtils.isEmpty(url)) {

                Logger.getInstance().debug("url : " + url);

                // 配置 webView
                setupWebSettings();

                showLoading();
                webView.loadUrl(url);
            }
        }
    }

    private void loadUrlMap() {
        ServiceIntroRequest request = new ServiceIntroRequest(this);
        // Sends a fixed parameter value; the reply is delivered to urlCallback.
        request.setParam("4");
        request.setCallback(urlCallback);
        request.execute();
    }

    public ContrabandGoodsActivity() {
        // The callback is built in the constructor, so it exists before initData sends the request
        // that uses it.
        urlCallback = new ResultCallback<HashMap<String, String>>() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadSuccess(HashMap<String, String> urlItem) {
                hideLoading();
                // An empty or null map still hides the loading indicator, but it leaves urlMap as
                // it was and shows no message.
                if (urlItem != null && !urlItem.isEmpty()) {
                    urlMap = urlItem;
                    // Only the first tab is loaded automatically. updateTabStyle is not called
                    // here, so the tab row keeps the styling the layout gives it.
                    loadTabUrl(tabAirIndex);
                }
            }

            @Override
            public void onLoadFaild(String methodName, int errorCode, String errorInfo) {
                hideLoading();
                // Both failure and a no-data reply end the same way: the loading indicator is
                // hidden and a no-data toast is shown.
                showToast(R.string.no_data);
            }

            @Override
            public void onLoadWithNoData(String methodName) {
                hideLoading();
                showToast(R.string.no_data);
            }
        };
    }

    private ResultCallback<HashMap<String, String>> urlCallback;

    @Override
    protected void initData(Bundle arg0) {
        // Depends on initView having already looked up titleView.
        titleView.setText(R.string.title_nopost);

        showLoading();

        loadUrlMap();
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        airMailTv = (TextView) findViewById(R.id.air_mail_tv);
        landMailTv = (TextView) findViewById(R.id.land_mail_tv);
        tradingMailTv = (TextView) findViewById(R.id.trading_mail_tv);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.contraband_good_layout;
    }

    @Override
    protected void initEvents() {
        airMailTv.setOnClickListener(this);
        landMailTv.setOnClickListener(this);
        tradingMailTv.setOnClickListener(this);
        // The page client gets this activity as an argument.
        webView.setWebViewClient(new ContrabandWebViewClient(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 空运
            case R.id.air_mail_tv:
                // Restyling comes first, so the tab highlights even when loadTabUrl finds no map
                // or no URL.
                updateTabStyle(tabAirIndex);
                loadTabUrl(tabAirIndex);
                break;
            // 陆运
            case R.id.land_mail_tv:
                updateTabStyle(tabLandIndex);
                loadTabUrl(tabLandIndex);
                break;
            // 贸易禁运
            case R.id.trading_mail_tv:
                updateTabStyle(tabTradingIndex);
                loadTabUrl(tabTradingIndex);
                break;
            default:
                break;
        }
    }

}
