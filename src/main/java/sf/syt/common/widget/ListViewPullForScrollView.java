/*
 * A pull list that, when placed inside a ScrollView, is measured tall enough to show every row
 * instead of scrolling on its own.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ListViewPullForScrollView extends PullListView {
    public ListViewPullForScrollView(Context context) {
        super(context);
    }

    public ListViewPullForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewPullForScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always measured against AT_MOST with a very large size, so the list sizes
        // itself to its content. The shift keeps the value inside the 30 bits a MeasureSpec
        // reserves for size.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
