package sf.syt.hmt.ui.activity;

import android.view.View;

/**
 * "Experience now" button of the last guide page. On first use the main screen is opened; from
 * the settings the guide just closes and returns there.
 */
public class GuideExperienceClickListener implements View.OnClickListener {
	private GuideActivity activity;

	public GuideExperienceClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getIntent() != null && activity.getIntent().getBooleanExtra("first_used", false)) {
			activity.openActivity(SytMainActivity.class);
		}
		activity.finish();
	}
}
