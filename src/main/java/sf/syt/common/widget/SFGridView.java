/*
 * A GridView that measures its height to fit all of its rows instead of being capped by the height
 * its parent offers.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SFGridView extends GridView {

    public SFGridView(Context context) {
        super(context);
    }

    public SFGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SFGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 以最大的AT_MOST高度重新测量，使所有行都显示出来
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
