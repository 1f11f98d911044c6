/*
 * Shows a row of dot buttons, one per page, with exactly one dot drawn in the selected drawable
 * when there is at least one page. setPageCount rebuilds the dots and selects the first.
 * selectPage takes a 1-based page number and moves the highlight to it. The two drawables come
 * from unprefixed XML attributes read in the constructor, with launcher point drawables as
 * defaults.
 */
package sf.syt.common.widget.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

//显示当前是那一页的灰色点灰色点
public class PageIndexView extends LinearLayout {
    private int pageCount;
    private List<Button> dots;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private int selectedIndex;
    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    private Context context;

    public PageIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are looked up with a null namespace, so they must be written without a
        // prefix; if an attribute is absent, the given resource id is used.
        int selectedId = attrs.getAttributeIntValue(null, "selected_drawable", R.drawable.launcher_point_chosen);
        int normalId = attrs.getAttributeIntValue(null, "unselected_drawable", R.drawable.launcher_point_normal);

        selectedDrawable = this.getResources().getDrawable(selectedId);
        normalDrawable = this.getResources().getDrawable(normalId);
    }

    //按页数创建灰色点，并选中第一页
    public void setPageCount(int count) {
        // Clears old dots first, so repeated calls replace the row instead of adding to it.
        this.removeAllViews();
        if (dots != null) {
            dots.clear();
        }
        pageCount = count;
        dots = new ArrayList<Button>();
        for (int i = 0; i < pageCount; i++) {
            Button dot = new Button(context);
            // All dots share the same two Drawable objects.
            dot.setBackgroundDrawable(normalDrawable);
            // The dot size and margins are raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 15);
            params.rightMargin = 5;
            params.leftMargin = 6;
            dots.add(dot);
            this.addView(dot, params);
        }
        selectedIndex = 0;
        // With a count of 0 no dot exists, but selectedIndex is still reset to 0.
        if (pageCount > 0) {
            dots.get(selectedIndex).setBackgroundDrawable(selectedDrawable);
        }
    }

    public void selectPage(int index) {
        // Converts the 1-based page to a list index: selectPage(3) highlights the dot at index 2.
        // Numbers outside 1 to pageCount are ignored, including every call made before
        // setPageCount.
        int i = index - 1;
        if (i >= 0 && i <= pageCount - 1) {
            // Returns the previously highlighted dot to the normal drawable before the new one is
            // marked.
            if (selectedIndex < pageCount) {
                dots.get(selectedIndex).setBackgroundDrawable(normalDrawable);
            }
            selectedIndex = i;
            dots.get(selectedIndex).setBackgroundDrawable(selectedDrawable);
            invalidate();
        }

    }
}
