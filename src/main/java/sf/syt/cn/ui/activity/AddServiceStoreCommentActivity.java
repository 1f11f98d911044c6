/*
 * An activity on BaseActivity that sets up no views, listeners or data of its own.
 */
package sf.syt.cn.ui.activity;

import android.os.Bundle;

import sf.syt.common.base.BaseActivity;

public class AddServiceStoreCommentActivity extends BaseActivity{

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}
}
