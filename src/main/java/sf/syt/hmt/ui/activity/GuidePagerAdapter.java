/*
 * Shows the same View objects it was given, one per page. instantiateItem adds a page to the pager
 * and returns the view itself as the key, and destroyItem removes it again.
 */
package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over the fixed list of guide page views.
 */
public class GuidePagerAdapter extends PagerAdapter {
	private Context context;
	private List<View> pages;

	public GuidePagerAdapter(Context context, List<View> pages) {
		this.context = context;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		// A null list yields an empty pager.
		return pages == null ? 0 : pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so identity comparison
		// matches them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pages.get(position);
		// The same view instance comes back each time, so destroyItem must have removed it first,
		// since a view can have only one parent.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
