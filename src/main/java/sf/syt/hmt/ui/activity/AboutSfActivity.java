/*
 * Shows the about screen: a header title plus a version line made of a localized prefix and the
 * version name that AppUtil returns for this context. No click handling is set up.
 */
package sf.syt.hmt.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.AppUtil;

public class AboutSfActivity extends BaseActivity {

    private TextView titleView;

    private TextView versionView;

    // ///////////////////////////////////////////////////////////////////////////
    // / Life cycle
    // ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.head_title);
        versionView = (TextView) findViewById(R.id.about_version);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hmt_about_sf_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleView.setText(R.string.about_sf);
        // Plain string concatenation, so any space or separator between the prefix and the version
        // name must already be in the prefix resource.
        versionView.setText(getString(R.string.version_pre)
                + AppUtil.getVersionName(this));
    }

    @Override
    protected void initEvents() {

    }

}
