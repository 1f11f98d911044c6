/*
 * ViewPager that schedules an auto-scroll task on a java.util.Timer in its constructor, first
 * after 1.5 s and then every 3 s. The timer is cancelled when the view leaves the window. On the
 * next attach, a new timer and task replace it. The task runs on the timer's own thread, not the
 * UI thread. The task and a Handler are both built with this view.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Timer;
import java.util.TimerTask;

public class BannerViewPager extends ViewPager {

    /**
     * Package-private; this class only writes them, through the setters.
     */
    int bannerIndex = 0;
    int bannerCount = 0;


    Handler autoScrollHandler = new AutoScrollHandler(this);

    /*
     * 定时器,每3s自动滚动广告条
     */
    private Timer autoScrollTimer = new Timer();

    private TimerTask autoScrollTask = new AutoScrollTask(this);

    private boolean autoScrollCancelled = false;
    public BannerViewPager(Context context) {

        super(context);

        this.autoScrollTimer.schedule(autoScrollTask, 1500, 3000);
    }

    public BannerViewPager(Context context, AttributeSet attrs){

        super(context, attrs);

        this.autoScrollTimer.schedule(autoScrollTask, 1500, 3000);
    }


    public void setBannerCount(int count) {

        this.bannerCount = count;
    }

    public void setBannerIndex(int index) {

        this.bannerIndex = index;
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();
        if (this.autoScrollCancelled) {
            this.autoScrollTimer = new Timer();
            // A TimerTask that was scheduled once cannot be scheduled again, so the task is
            // rebuilt along with the timer.
            this.autoScrollTask = new AutoScrollTask(this);
            this.autoScrollTimer.schedule(autoScrollTask, 1500, 3000);
            this.autoScrollCancelled = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        // A cancelled Timer can never be scheduled again, so a new one is created if this
        // view is reattached.
        this.autoScrollTimer.cancel();
        this.autoScrollCancelled = true;
        super.onDetachedFromWindow();
    }


}
