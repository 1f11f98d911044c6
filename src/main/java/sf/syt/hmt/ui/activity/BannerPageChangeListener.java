/*
 * Forwards the banner pager's page selection to the home fragment so its indicator follows the
 * shown page. Scroll progress and scroll state changes are ignored.
 */
package sf.syt.hmt.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Moves the banner indicator to the page shown.
 */
public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	private HomeFragment fragment;

	public BannerPageChangeListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.updateIndicator(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
