/*
 * A ScrollView meant to sit inside another ScrollView. Once a parent is set, a touch-down stops
 * the parent from intercepting. During a move, the parent may take over when the inner view is at
 * its top and dragged down, or at its bottom and dragged up. With no parent set, it behaves as a
 * plain ScrollView.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {

    private int unusedOffset = 0;

    /**
     * lastTouchY is the y of the last down, or of the last move that did not hand off to the
     * parent.
     */
    int touchSlop = 10, lastTouchY;
    public ScrollView parentScrollView;

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing true lets the parent intercept. Every caller runs only after the null check on
     * parentScrollView.
     */
    private void allowParentIntercept(boolean allow) {
        parentScrollView.requestDisallowInterceptTouchEvent(!allow);
    }

    public void setParentScrollView(ScrollView scrollView) {
        this.parentScrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView == null)
            return super.onInterceptTouchEvent(ev);
        // getAction is not masked, so multi-touch pointer actions fall through to the default
        // super call.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = (int) ev.getY();
            allowParentIntercept(false);
            return super.onInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            allowParentIntercept(true);
            return super.onInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move with a parent set reads the measured height of the child at index 0, so one child
        // must be present.
        View child = getChildAt(0);
        boolean result = false;
        if (parentScrollView == null) {
            result = super.onTouchEvent(ev);
        } else {
            final int action = ev.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                int childHeight = child.getMeasuredHeight();
                int myHeight = getMeasuredHeight();
                // The largest possible scrollY; a 900 px child in a 400 px view gives 500.
                int h = childHeight - myHeight;
                int scrollY = getScrollY();// 当前已经滚动的距离
                final int currY = (int) ev.getY();
                if (lastTouchY < currY) {// 向下滑动
                    // Returning false leaves the move unconsumed and lastTouchY unchanged, so the
                    // parent can take the gesture from this point.
                    if (scrollY <= 0) {
                        // 已经到最顶部了
                        allowParentIntercept(true);
                        // 允许父类拦截
                        return false;
                    } else {
                        allowParentIntercept(false);
                        // 禁止父类拦截
                    }
                } else if (lastTouchY > currY) {// 向上滑动
                    if (scrollY >= h) {
                        // 已经到最底部了
                        allowParentIntercept(true);
                        // 允许父类拦截
                        return false;
                    } else {
                        allowParentIntercept(false);
                        // 禁止父类拦截
                    }
                }
                lastTouchY = currY;
            }
            // 把事件传下去
            result = super.onTouchEvent(ev);
        }
        return result;

    }
}
