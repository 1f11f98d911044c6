package sf.syt.common.widget;

import java.util.TimerTask;

/**
 * The banner timer's tick (on the timer thread): asks the banner's handler to move on a page.
 */
class AutoScrollTask extends TimerTask
{
	private final BannerViewPager pager;

	AutoScrollTask(BannerViewPager pager)
	{
		this.pager = pager;
	}

	@Override
	public void run()
	{
		pager.autoScrollHandler.sendEmptyMessage(0);
	}
}
