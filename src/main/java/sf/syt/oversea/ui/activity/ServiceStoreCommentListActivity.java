/*
 * Provides only the service_store_comment_list layout to BaseActivity; its data, view and event
 * hooks do nothing.
 */
package sf.syt.oversea.ui.activity;

import android.os.Bundle;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

/**
 * 服务网点评论列表页
 */
public class ServiceStoreCommentListActivity extends BaseActivity {

    @Override
    protected void initData(Bundle arg0) {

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
