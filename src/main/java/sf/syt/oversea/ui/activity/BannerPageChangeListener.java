/*
 * Forwards each newly selected banner page to the fragment so its dot indicator follows the
 * carousel. Scroll progress and scroll state changes are ignored.
 */
package sf.syt.oversea.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Moves the banner dot indicator to the page the carousel shows.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	private HomeFragment fragment;

	BannerPageChangeListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is the page index that ViewPager reports.
		fragment.updateIndicator(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
