/*
 * Extends DigitalClock with a 12- or 24-hour pattern picked from the system setting, and provides
 * a static formatter from seconds to HH:mm:ss. init registers a content observer on system
 * settings, onDetachedFromWindow removes it, and the detached flag makes later attaches register
 * it again. Each attach creates a fresh Handler and ClockTickRunnable and runs the runnable at
 * once.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import java.util.Calendar;

/**
 * 自定义DigitalClock,可根据系统设置24或12小时
 * 
 * <br>
 * Class Name : CustomDigitalClock
 */
public class CustomDigitalClock extends DigitalClock {

    Calendar calendar;
    private String format;
    Handler handler;
    Runnable tickRunnable;
    ClockTimeListener timeListener;
    long timeMillis;// 整个表的时间
    private ClockSettingsObserver settingsObserver;

    /**
     * True from a detach until the next attach. init already registers the observer for the first
     * attach, so only later attaches must register it again.
     */
    boolean detached = false;

    public CustomDigitalClock(Context context) {
        super(context);
        this.init(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    /**
     * The input is in seconds and wraps at one day; 90061 becomes 90061 % 86400 = 3661, which
     * gives 01:01:01.
     */
    public static String formatTime(long time) {
        StringBuffer buffer = new StringBuffer();
        long hour = time % 86400 / 3600;
        long min = time % 86400 % 3600 / 60;
        long second = time % 86400 % 3600 % 60;
        String hourStr = padTwoDigits(String.valueOf(hour));
        String minStr = padTwoDigits(String.valueOf(min));
        String secondStr = padTwoDigits(String.valueOf(second));
        buffer.append(hourStr).append(":").append(minStr).append(":")
                .append(secondStr);
        return buffer.toString();
    }

    /**
     * A one-character value gets a leading zero and then falls through to the default break;
     * longer values are returned unchanged.
     */
    private static String padTwoDigits(String time) {
        switch (time.length()) {
        case 1:
            time = "0" + time;
        default:
            break;
        }
        return time;
    }

    private void init(Context context) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        settingsObserver = new ClockSettingsObserver(this);
        getContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, settingsObserver);
        updateFormat();
    }

    private boolean is24Hour() {
        return DateFormat.is24HourFormat(this.getContext());
    }

    /**
     * Uses the hour pattern "k" with minutes in 24-hour mode, and "h" with an am/pm marker
     * otherwise.
     */
    final void updateFormat() {
        String format;
        if (this.is24Hour()) {
            format = "k:mm";
        } else {
            format = "h:mm aa";
        }
        this.format = format;
    }

    public void setTimeListener(ClockTimeListener timeListener) {
        this.timeListener = timeListener;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    @Override
    protected void onAttachedToWindow() {
        if (detached) {
            getContext().getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true, settingsObserver);
        }
        detached = false;
        super.onAttachedToWindow();
        // A new Handler and tick runnable are created on every attach. Running the runnable
        // directly makes the first tick happen synchronously, before this method returns.
        handler = new Handler();
        tickRunnable = new ClockTickRunnable(this);
        tickRunnable.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        detached = true;
    }
}
