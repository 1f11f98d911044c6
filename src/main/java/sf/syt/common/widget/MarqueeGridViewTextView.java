/*
 * A TextView that always reports itself as focused, so marquee ellipsizing scrolls its text in
 * grid cells that never receive focus.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 自定义跑马灯TextView，使GridView文本横向滚动
 * 
 * <br>
 * Class Name : MarqueeGridViewTextView
 */
public class MarqueeGridViewTextView extends TextView {

    public MarqueeGridViewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeGridViewTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
