/*
 * FragmentPagerAdapter over a fragment list that only grows. It is built on a parent fragment's
 * child manager for nested pagers, or on an activity's support manager. getItemPosition returns
 * POSITION_NONE, so the pager treats every page as changed on each notify and rebuilds all
 * positions.
 */
package sf.syt.common.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BasePageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();
    public BasePageAdapter(Fragment fragment) {

        super(fragment.getChildFragmentManager());
    }

    public BasePageAdapter(FragmentActivity activity) {

        super(activity.getSupportFragmentManager());
    }
    /**
     * Appends without removing duplicates, then notifies the pager.
     */
    public void addFragments(List<Fragment> fs) {

        this.fragments.addAll(fs);
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }


}
