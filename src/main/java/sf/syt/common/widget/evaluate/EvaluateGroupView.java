/*
 * Lays out one row of items horizontally, each wrapped to its content and centered, with side
 * margins converted from dp to pixels. Only the first item gets a left margin and every item gets
 * a right margin, so neighbouring items are one margin apart rather than two.
 */
package sf.syt.common.widget.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

//每一行的
public class EvaluateGroupView extends LinearLayout {
    public EvaluateGroupView(Context context) {
        super(context);
        initLayout();
    }

    public EvaluateGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public EvaluateGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    //添加一行中的子项，vertproperty 为以 dp 计的外边距
    public void addItems(List<EvaluateItemView> groupItems, int vertproperty) {
        for (int i = 0; i < groupItems.size(); i++) {
            EvaluateItemView item = groupItems.get(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Density is the dp-to-pixel factor and the product is truncated by the int cast, so 5
            // dp at density 1.5 gives 7 px.
            float density = getResources().getDisplayMetrics().density;
            // Example: vertproperty 5 at density 2 gives 10 px before the first item, 10 px
            // between each pair of items and 10 px after the last.
            if (i == 0) {
                params.leftMargin = (int) (vertproperty * density);
            }
            params.rightMargin = (int) (vertproperty * density);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            addView(item, params);
        }
    }
}
