/*
 * Success screen for an order placed without login. The overrides give the base activity its
 * layout, views, click wiring and data. initData reads the "data" extra as a map and shows its
 * "orderNo" and "message". The home button returns to the main screen's first tab.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sf.activity.R;

import java.io.Serializable;
import java.util.Map;

import sf.syt.common.base.BaseActivity;

/**
 * Shown after an order placed without logging in. Extra "data": the server's answer (a map of
 * strings); its order number and message are shown, and the button leads to the home tab.
 */
public class UnloginSuccessActivity extends BaseActivity implements View.OnClickListener {

	private TextView orderNoView;
	private TextView messageView;
	private Button homeButton;

	@Override
	protected int getLayoutId() {
		return R.layout.unlogin_success_layout;
	}

	@Override
	protected void initView() {
		orderNoView = (TextView) findViewById(R.id.unlogin_order_no);
		messageView = (TextView) findViewById(R.id.unlogin_message);
		homeButton = (Button) findViewById(R.id.unlogin_home_btn);
	}

	@Override
	protected void initEvents() {
		homeButton.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.submit_success);
		Intent intent = getIntent();
		Serializable extra = intent == null ? null : intent.getSerializableExtra("data");
		// Anything but a Map, a missing extra included, hides the order-number row and leaves the
		// message as laid out.
		if (!(extra instanceof Map)) {
			orderNoView.setVisibility(View.GONE);
			return;
		}
		Map<?, ?> data = (Map<?, ?>) extra;
		Object orderNo = data.get("orderNo");
		// A missing or empty number hides its row rather than showing the label alone.
		if (orderNo == null || TextUtils.isEmpty(orderNo.toString())) {
			orderNoView.setVisibility(View.GONE);
		} else {
			orderNoView.setText(getString(R.string.order_no_label) + orderNo);
		}
		Object message = data.get("message");
		if (message != null) {
			messageView.setText(message.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.unlogin_home_btn) {
			Intent intent = new Intent(this, SytMainActivity.class);
			intent.putExtra("currentTab", 0);
			// CLEAR_TOP removes the screens above a main screen already in the stack instead of
			// piling a new one on top; "currentTab" 0 selects the first tab.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
}
