/*
 * Shows the about screen with a title and a version line. initView looks up both TextViews and
 * initData fills them, so initData depends on initView having already run.
 */
package sf.syt.cn.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.AppUtil;

/**
 * 关于页面
 * @ClassName: AboutSfActivity
 * @Description: 关于页面
 */
public class AboutSfActivity extends BaseActivity{

	private TextView versionView,  titleView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.about_sf_layout;
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		versionView = (TextView) findViewById(R.id.about_version);
	}

	
	@Override
	protected void initEvents() {
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(R.string.about_sf);
		// The version line is the version_pre string followed directly by the version name AppUtil
		// reports for this context, with no separator added.
		versionView.setText(getString(R.string.version_pre) + AppUtil.getVersionName(this));
	}

}
