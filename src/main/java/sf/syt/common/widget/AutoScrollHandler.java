package sf.syt.common.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Moves the banner to its next page on the main thread, back to the first after the last. With one
 * banner or none it stays.
 */
class AutoScrollHandler extends Handler
{
	private final BannerViewPager pager;

	AutoScrollHandler(BannerViewPager pager)
	{
		super(Looper.getMainLooper());
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (pager.bannerCount <= 1 || pager.getAdapter() == null)
		{
			return;
		}
		pager.bannerIndex = (pager.getCurrentItem() + 1) % pager.bannerCount;
		pager.setCurrentItem(pager.bannerIndex, true);
	}
}
