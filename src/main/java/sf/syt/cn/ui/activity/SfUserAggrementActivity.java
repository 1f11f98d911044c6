/*
 * Shows the user agreement screen from a fixed layout and only sets its header title; there are no
 * views to bind and no events to handle.
 */
package sf.syt.cn.ui.activity;

import android.os.Bundle;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

public class SfUserAggrementActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.sf_user_aggrement;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.sf_user_aggrement);
	}

	@Override
	protected void initEvents() {
	}
}
