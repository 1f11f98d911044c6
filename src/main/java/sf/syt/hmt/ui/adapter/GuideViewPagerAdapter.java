/*
 * Feeds a fixed list of ready-made guide pages to a ViewPager, adding and removing the same View
 * objects as the pager asks for them. When the last page is built, a GuideStartClickListener that
 * holds this adapter is set on the pager container. The two package-private helpers do two jobs:
 * one starts the main screen and finishes the current activity, and the other stores a false
 * "isFirstIn" flag in the "guideFirstIn" preferences. No pager state is saved or restored.
 */
package sf.syt.hmt.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import sf.syt.hmt.ui.activity.SytMainActivity;

/**
 * 引导页ViewPager适配器
 */
public class GuideViewPagerAdapter extends PagerAdapter {

	// 界面列表
	private List<View> views;
	private Activity activity;

	public GuideViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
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
		// Each page's key object is the page View itself, as returned by instantiateItem, so an
		// identity check is enough.
		return (arg0 == arg1);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(final View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// Only the last position attaches the listener, and it goes on the whole container rather
		// than on the page view.
		if (position == views.size() - 1) {
			container.setOnClickListener(new GuideStartClickListener(this));
		}
		return views.get(position);
	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public void finishUpdate(View arg0) {

	}

	// 进入主界面
	final void openMainActivity() {
		Intent i = new Intent(activity, SytMainActivity.class);
		activity.startActivity(i);
		// Finishing here takes the guide screen out of the back stack, so Back from the main
		// screen does not return to it.
		activity.finish();
	}

	// 记录引导页已显示过
	final void markGuideShown() {
		SharedPreferences preferences = activity.getSharedPreferences("guideFirstIn", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
