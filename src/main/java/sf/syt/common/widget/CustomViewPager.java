/*
 * A ViewPager whose touch paging is off until setSwipeEnabled(true) is called. While it is off,
 * both touch handlers return false, so drags are neither intercepted nor consumed and go to the
 * children.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 扩展自定义View
 * 
 * <br>
 * Class Name : CustomViewPager
 */
public class CustomViewPager extends ViewPager {
    /**
     * Starts false, so a pager inflated from XML does not swipe.
     */
    private boolean swipeEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 设置viewpager是否支持滑动
    public void setSwipeEnabled(boolean isEnable) {
        this.swipeEnabled = isEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        return swipeEnabled ? super.onInterceptTouchEvent(arg0) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        return swipeEnabled ? super.onTouchEvent(arg0) : false;
    }
}
