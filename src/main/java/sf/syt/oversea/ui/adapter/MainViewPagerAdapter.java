package sf.syt.oversea.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器
 *
 */
public class MainViewPagerAdapter extends PagerAdapter {

    /**
     * The page views double as the page keys, so position N here must stay the same view for
     * instantiateItem, destroyItem and isViewFromObject to agree.
     */
    private List<View> views = null;

    public MainViewPagerAdapter() {
    }

    public MainViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * 从容器中移除指定位置的页面.
     *
     * @param container ViewPager容器
     * @param position  当前访问页的位置
     * @param object    页面对象
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position, not by the passed object, so the list order must not change while
        // pages are attached.
        container.removeView(views.get(position));
    }

    /**
     * 更新结束时调用, 此处不做处理.
     *
     * @param view 视图
     */
    @Override
    public void finishUpdate(View view) {
    }

    /**
     * 返回这个PagerAdapter中的视图的个数
     *
     * @return 视图个数
     */
    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager has no position to request.
        return views != null ? views.size() : 0;
    }

    /**
     * 沿用父类的实现.
     *
     * @param object 页面对象
     * @return 位置
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * 将指定位置的页面添加到容器中并返回该页面.
     *
     * @param container ViewPager的容器
     * @param position  当前访问页的位置
     * @return page
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    /**
     * 判断视图是否与'instantiateItem'返回的页面对象对应.
     *
     * @param view   当前视图
     * @param object 由'instantiateItem'返回的页面对象
     * @return true | false
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works only because instantiateItem returns the view itself as the
        // key.
        return view == object;
    }

    /**
     * 不恢复状态.
     *
     * @param parcelable 保存的状态
     * @param loader     类加载器
     */
    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {
    }

    /**
     * 不保存状态.
     *
     * @return null
     */
    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores whatever it is given.
        return null;
    }

    /**
     * 开始更新时调用, 此处不做处理.
     *
     * @param view ViewPager的容器
     */
    @Override
    public void startUpdate(View view) {
    }

}
