/*
 * Serves a list of already-built Views as ViewPager pages, adding each to the container when it is
 * needed and removing it when it leaves. The View itself serves as the page key, and no pager
 * state is saved.
 */
package sf.syt.hmt.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 主页面ViewPager适配器
 */
public class MainViewPagerAdapter extends PagerAdapter {

	// 界面列表
	private List<View> views;

	/**
	 * Leaves views null, so getCount reports 0 pages.
	 */
	public MainViewPagerAdapter() {
	}

	public MainViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}

	@Override
	public int getItemPosition(Object object) {
		// The default result, POSITION_UNCHANGED, means notifyDataSetChanged keeps existing pages
		// in place rather than rebuilding them.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
