/*
 * Fills the heading and version TextViews found in initView. The version line is built from a
 * string resource plus the app's version name.
 */
package sf.syt.oversea.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.AppUtil;

/**
 * @描述 关于页面Activity
 */
public class AboutSfActivity extends BaseActivity {

    private TextView titleView;

    @Override
    protected void initData(Bundle savedInstanceState) {

        //标题
        this.titleView.setText(R.string.about_sf);
        // The version_pre text is followed directly by the version name, with no separator added
        // here.
        versionView.setText(getString(R.string.version_pre) + AppUtil.getVersionName(this));
    }

    @Override
    protected void initView() {

        // initData dereferences both views, so it needs initView to have run before it.
        this.titleView = (TextView) findViewById(R.id.head_title);
        versionView = (TextView) findViewById(R.id.about_version);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.oversea_about_sf_layout;
    }

    private TextView versionView;

    @Override
    protected void initEvents() {

        // do Nothing
    }
}
