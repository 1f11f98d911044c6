package sf.syt.hmt.ui.adapter;

import android.view.View;

/**
 * Click on the last guide page: records that the guide has been shown and enters the main
 * screen.
 */
public class GuideStartClickListener implements View.OnClickListener {
	private GuideViewPagerAdapter adapter;

	public GuideStartClickListener(GuideViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.markGuideShown();
		adapter.openMainActivity();
	}
}
