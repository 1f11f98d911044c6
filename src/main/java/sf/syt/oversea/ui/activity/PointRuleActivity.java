/*
 * Shows the point-rules screen: initData sets the title, shows loading and sends a
 * PointRulesRequest. The request uses a callback built once with this activity. rulesWebView is
 * bound in initView and left package-visible.
 */
package sf.syt.oversea.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.oversea.net.request.PointRulesRequest;
import sf.syt.hmt.net.request.ResponseCallback;

/** 积分规则 */
public class PointRuleActivity extends BaseActivity {

	private TextView titleView;
	WebView rulesWebView;

	// 积分规则
	private ResponseCallback<String> pointRulesCallback = new PointRulesResultCallback(
			this);

	/**
	 * Each call stamps the request with the current time in milliseconds as a string and reuses
	 * the same callback field.
	 */
	private void loadPointRules() {
		PointRulesRequest request = new PointRulesRequest(this);
		request.setTimestamp(String.valueOf(System.currentTimeMillis()));
		request.setCallback(pointRulesCallback);
		request.execute();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getText(R.string.my_sf_point_plan));
		showLoading();
		loadPointRules();

	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		rulesWebView = (WebView) findViewById(R.id.rules_info);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_point_rules_layout;
	}

	@Override
	protected void initEvents() {
	}

}
