/*
 * Shows the points rules screen. initData sets the title, shows the loading indicator and sends a
 * request stamped with the current time. The response goes to PointRuleCallback, which holds this
 * activity and handles what follows.
 */
package sf.syt.cn.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.http.request.PointRuleRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.base.BaseActivity;

/**
 * 我的积分-》规则说明
 */
public class PointRuleActivity extends BaseActivity {

    private TextView titleText;

    /**
     * 规则说明
     */
    WebView rulesWebView;
    /**
     * 加载规则说明回调
     */
    private ResultCallback<String> ruleCallback = new PointRuleCallback(this);

    /**
     * 加载规则说明请求
     */
    private void requestRules() {
        PointRuleRequest request = new PointRuleRequest(this);
        // The timestamp is the epoch time in milliseconds, sent as a decimal string.
        request.setTimestamp(String.valueOf(System.currentTimeMillis()));
        request.setCallback(ruleCallback);
        request.execute();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleText.setText(getResources().getText(R.string.my_sf_point_plan));
        showLoading();
        requestRules();
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.head_title);
        rulesWebView = (WebView) findViewById(R.id.rules_info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.point_rules_layout;
    }

    @Override
    protected void initEvents() {
    }

}
