package sf.syt.oversea.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import sf.syt.oversea.ui.view.LauncherAnimView;

/**
 * Keeps the guide's dots on the shown page, notes when the last page is reached (a leftward
 * fling there closes the guide) and starts the animation page the first time it is shown.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	private GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (activity.pointImages != null) {
			for (int i = 0; i < activity.pointImages.length; i++) {
				activity.pointImages[i].setImageDrawable(i == position ? activity.pointChosen : activity.pointNormal);
			}
		}
		if (activity.pages == null) {
			return;
		}
		activity.lastPageReached = position == activity.pages.size() - 1;
		View page = activity.pages.get(position);
		if (page instanceof LauncherAnimView) {
			LauncherAnimView animView = (LauncherAnimView) page;
			if (!animView.isStarted()) {
				animView.startAnimation();
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
