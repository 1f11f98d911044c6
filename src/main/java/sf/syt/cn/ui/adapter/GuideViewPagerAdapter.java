/*
 * Feeds a ViewPager from a fixed list of prebuilt page views. Each view is added to the pager when
 * it is instantiated and removed when it is destroyed, and the view itself serves as the page key.
 * When the last page is instantiated, a GuideStartClickListener built around this adapter is
 * attached to the pager container. Two helpers are also offered: one opens SytMainActivity and
 * finishes the host activity, and one stores false under "isFirstIn" in the private "guideFirstIn"
 * preferences.
 */
package sf.syt.cn.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import sf.syt.cn.ui.activity.SytMainActivity;

public class GuideViewPagerAdapter extends PagerAdapter {
    private List<View> pages;
    private Activity activity;

    public GuideViewPagerAdapter(Activity activity, List<View> pages) {
        this.activity = activity;
        this.pages = pages;
    }

    final void startMainActivity() {
        Intent intent = new Intent(activity, SytMainActivity.class);
        activity.startActivity(intent);
        // Finishing removes the guide activity from the back stack, so pressing Back in the main
        // screen does not return to it.
        activity.finish();
    }//startMainActivity() over.

    final void markFirstInDone() {
        // commit() writes synchronously and returns whether the write succeeded.
        SharedPreferences.Editor editor = activity.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }//markFirstInDone() over.

    @Override
    public int getCount() {
        // A null page list reports zero pages instead of throwing.
        return (null != pages) ? pages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // With 3 pages, this runs for position 2. The listener goes on the pager container, not
        // the page, and nothing here removes it, so it stays after the user swipes back to earlier
        // pages.
        if (position == (pages.size() - 1)) {
            container.setOnClickListener(new GuideStartClickListener(this));
        }
        return pages.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null saves no state, which matches the empty restoreState.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }
}
