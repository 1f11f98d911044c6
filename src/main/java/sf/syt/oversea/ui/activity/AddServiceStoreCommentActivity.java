/*
 * An activity subclass whose four BaseActivity hooks do nothing. It sets up no data, views or
 * events.
 */
package sf.syt.oversea.ui.activity;

import android.os.Bundle;

import sf.syt.common.base.BaseActivity;

/**
 * 网点评论Activity
 */
public class AddServiceStoreCommentActivity extends BaseActivity {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * sf.syt.common.base.BaseActivity#initData(android.os.Bundle)
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#getLayoutId()
	 */
	@Override
	protected int getLayoutId() {
		// Returns 0 rather than an R.layout id, so no layout resource is named for this screen.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#initEvents()
	 */
	@Override
	protected void initEvents() {

	}

}
