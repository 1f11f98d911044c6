/*
 * Screen whose lifecycle hooks do nothing and whose layout id is 0, so it names no layout resource
 * and sets up no views or data.
 */
package sf.syt.hmt.ui.activity;

import android.os.Bundle;

import sf.syt.common.base.BaseActivity;

public class AddServiceStoreCommentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvents() {
    }

}
