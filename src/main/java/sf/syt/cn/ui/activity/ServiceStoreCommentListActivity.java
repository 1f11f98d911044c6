/*
 * Screen that only inflates the service store comment list layout; its data, view and event hooks
 * do nothing.
 */
package sf.syt.cn.ui.activity;

import android.os.Bundle;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

public class ServiceStoreCommentListActivity extends BaseActivity {

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.service_store_comment_list;
	}

	@Override
	protected void initEvents() {
	}
}
