package sf.syt.oversea.ui.activity;

import android.view.View;

/**
 * "Experience now" button on the last guide page: closes the guide, and on first use
 * ("first_used" extra) marks the guide seen and opens the main screen first.
 */
class ExperienceClickListener implements View.OnClickListener {
	private GuideActivity activity;

	ExperienceClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getIntent() != null && activity.getIntent().getBooleanExtra("first_used", false)) {
			activity.markGuideShown();
			activity.openActivity(SytMainActivity.class);
		}
		activity.finish();
	}
}
