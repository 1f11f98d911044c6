/*
 * Shows prohibited-goods pages for three tabs (air, land and trading) inside a WebView. On start,
 * a ContrabandRequest of type "4" is sent with ContrabandGoodsCallback, which holds this activity.
 * urlMap maps each tab's visible label to a page URL. Tapping a tab restyles the three tabs and
 * loads the URL stored under that tab's label. ContrabandWebViewClient, also built with this
 * activity, serves as the WebView's client.
 */
package sf.syt.hmt.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.HashMap;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.Logger;
import sf.syt.hmt.net.request.ContrabandRequest;
import sf.syt.hmt.net.request.ResponseCallback;

public class ContrabandGoodsActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView airMailTextView;
    private TextView landMailTextView;
    private TextView tradingMailTextView;
    private WebView webView;
    /**
     * Keyed by tab label text, not by index; while the map is null or empty, no tab loads
     * anything.
     */
    HashMap<String, String> urlMap;
    /**
     * Tab indices shared by selectTab, loadTabUrl and onClick.
     */
    private final int airTab = 0;
    private final int landTab = 1;
    private final int tradingTab = 2;

    /**
     * Only the tab whose index matches gets the solid background and Color_A text. The others get
     * hollow backgrounds and red text, and an unknown index leaves all three hollow.
     */
    private void selectTab(int selected) {
        Resources res = getResources();
        airMailTextView.setBackgroundResource(selected == airTab ? R.drawable.round_corner_left_solid : R.drawable.round_corner_left_hollow);
        landMailTextView.setBackgroundResource(landTab == selected ? R.drawable.round_corner_middle_solid : R.drawable.round_corner_middle_hollow);
        tradingMailTextView.setBackgroundResource(tradingTab == selected ? R.drawable.round_corner_right_solid : R.drawable.round_corner_right_hollow);
        airMailTextView.setTextColor(selected == airTab ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
        landMailTextView.setTextColor(landTab == selected ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
        tradingMailTextView.setTextColor(tradingTab == selected ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
    }

    final void loadTabUrl(int index) {
        if (urlMap != null && urlMap.size() > 0) {
            // The key is the label currently shown on the tab, so map keys must match that text
            // exactly; e.g. index 1 looks up the land tab's text. Any other index leaves the key
            // null.
            String key = null;
            if (index == airTab) {
                key = airMailTextView.getText().toString();
            } else if (index == landTab) {
                key = landMailTextView.getText().toString();
            } else if (index == tradingTab) {
                key = tradingMailTextView.getText().toString();
            }
            String url = urlMap.get(key);
            // A missing or empty URL leaves the current page in place and shows no loading
            // indicator.
            if (!TextUtils.isEmpty(url)) {
                Logger.getInstance().debug("url : " + url);
                // The WebView settings are applied again before every load.
                configWebView();
                showLoading();
                webView.loadUrl(url);
            }
        }
    }

    private void configWebView() {
        // JavaScript is turned on and zoom is switched off, with the page laid out as a single
        // column at the far zoom density.
        webView.getSettings().setJavaScriptEnabled(true);
        //设置是否支持缩放
        webView.getSettings().setSupportZoom(false);
        //是否显示缩放按钮
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    private ResponseCallback<HashMap<String, String>> loadCallback = new ContrabandGoodsCallback(this);

    private void loadGoodsList() {
        ContrabandRequest request = new ContrabandRequest(this);
        // The request type is fixed at "4".
        request.setType("4");
        request.setCallback(loadCallback);
        request.execute();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText(R.string.title_nopost);
        showLoading();
        loadGoodsList();
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        airMailTextView = (TextView) findViewById(R.id.air_mail_tv);
        landMailTextView = (TextView) findViewById(R.id.land_mail_tv);
        tradingMailTextView = (TextView) findViewById(R.id.trading_mail_tv);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_contraband_good_layout;
    }

    @Override
    protected void initEvents() {
        airMailTextView.setOnClickListener(this);
        landMailTextView.setOnClickListener(this);
        tradingMailTextView.setOnClickListener(this);
        webView.setWebViewClient(new ContrabandWebViewClient(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.air_mail_tv:
                selectTab(airTab);
                loadTabUrl(airTab);
                break;
            case R.id.land_mail_tv:
                selectTab(landTab);
                loadTabUrl(landTab);
                break;
            case R.id.trading_mail_tv:
                selectTab(tradingTab);
                loadTabUrl(tradingTab);
                break;
        }
    }


}
