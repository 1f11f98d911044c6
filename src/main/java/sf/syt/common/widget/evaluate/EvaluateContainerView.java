/*
 * Stacks row views vertically; addGroups appends each given row, centered, after any rows already
 * added, with its width wrapping its content and a fixed height.
 */
package sf.syt.common.widget.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.List;

public class EvaluateContainerView extends LinearLayout {
    public EvaluateContainerView(Context context) {
        super(context);
        initLayout();
    }

    public EvaluateContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public EvaluateContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        setOrientation(VERTICAL);
    }

    //添加几行来布局
    public void addGroups(List<EvaluateGroupView> views) {
        for (int i = 0; i < views.size(); i++) {
            // The height 140 is in raw pixels, not dp, so a row's on-screen size changes with
            // screen density; every row gets its own params object.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 140);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            addView(views.get(i), params);
        }
    }
}
