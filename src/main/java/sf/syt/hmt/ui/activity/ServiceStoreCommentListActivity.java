/*
 * Shows the service_store_comment_list layout; the data, view and event hooks are empty, so the
 * screen loads no data and sets no listeners.
 */
package sf.syt.hmt.ui.activity;

import android.os.Bundle;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

//服务网点评价界面
public class ServiceStoreCommentListActivity extends BaseActivity
{

	@Override
	protected int getLayoutId()
	{
		return R.layout.service_store_comment_list;
	}

	@Override
	protected void initData(Bundle bundle)
	{
		
	}

	@Override
	protected void initView()
	{
		
	}

	@Override
	protected void initEvents()
	{
		
	}

}
