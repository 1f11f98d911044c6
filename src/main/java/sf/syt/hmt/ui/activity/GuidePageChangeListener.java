package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import sf.syt.hmt.ui.view.LauncherAnimView;

/**
 * Moves the chosen indicator dot, records whether the last page is shown (for the leaving
 * fling) and starts the launcher animation the first time its page is shown.
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	private GuideActivity activity;

	public GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < activity.pointViews.length; i++) {
			activity.pointViews[i].setImageDrawable(i == position ? activity.pointChosenDrawable
					: activity.pointNormalDrawable);
		}
		activity.lastPageReached = position == activity.pages.size() - 1;
		// On first use, reaching the last page counts as the guide shown: the launcher then opens the main
		// screen directly (both ways off this page, the button and the fling, lead there).
		if (activity.lastPageReached && activity.getIntent().getBooleanExtra("first_used", false)) {
			activity.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false)
					.commit();
		}

		View page = activity.pages.get(position);
		if (page instanceof LauncherAnimView) {
			LauncherAnimView animView = (LauncherAnimView) page;
			if (!animView.isAnimated()) {
				animView.startAnimation();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
