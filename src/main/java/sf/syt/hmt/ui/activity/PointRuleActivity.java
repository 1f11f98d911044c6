/*
 * Shows the point rules in a web view. initData sets the title, shows the loading indicator and
 * sends a PointRuleRequest whose result, a String, goes to rulesCallback, a PointRuleCallback
 * built with this activity.
 */
package sf.syt.hmt.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.cn.http.request.PointRuleRequest;
import sf.syt.hmt.api.request.ResponseCallback;

/**
 * @Description: 积分规则类
 */
public class PointRuleActivity extends BaseActivity {

    private TextView titleView;

    WebView rulesView;

    /**
     * One callback instance is created with the activity and reused by every requestRules call.
     */
    private ResponseCallback<String> rulesCallback = new PointRuleCallback(this);

    /**
     * Builds a fresh request per call, stamped with the current time in milliseconds as a decimal
     * string, and sends it with the shared callback.
     */
    private void requestRules() {
        PointRuleRequest request = new PointRuleRequest(this);
        request.setTimestamp(String.valueOf(System.currentTimeMillis()));
        request.setCallback(rulesCallback);
        request.execute();
    }

    /* (non-Javadoc)
     * @see sf.syt.common.base.BaseActivity#initData(Bundle)
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText(getResources().getText(R.string.my_sf_point_plan));

        showLoading();
        requestRules();
    }

    /* (non-Javadoc)
     * @see sf.syt.common.base.BaseActivity#initView()
     */
    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        rulesView = (WebView) findViewById(R.id.rules_info);
    }

    /* (non-Javadoc)
     * @see sf.syt.common.base.BaseActivity#getLayoutId()
     */
    @Override
    protected int getLayoutId() {
        return R.layout.hmt_point_rules_layout;
    }

    /* (non-Javadoc)
     * @see sf.syt.common.base.BaseActivity#initEvents()
     */
    @Override
    protected void initEvents() {

    }

}
