/*
 * Builds the swipe menu for each goods history row: a single delete item with a red background, a
 * white title of size 18 and a width of 90 dp converted for the screen.
 */
package sf.syt.cn.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.sf.activity.R;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;

/**
 * Every typed-before goods text gets one swipe item: a red "delete", 90 dp wide.
 */
public class GoodsHistorySwipeMenuCreator implements SwipeMenuCreator {

	private final SendGoodsInfoActivity activity;

	public GoodsHistorySwipeMenuCreator(SendGoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// applyDimension scales 90 dp by the display density and the cast truncates, so a density
		// of 1.5 gives 135 pixels and 2.0 gives 180.
		deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
				activity.getResources().getDisplayMetrics()));
		deleteItem.setTitle(R.string.delete);
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		// This is the only item added, so it sits at menu index 0.
		menu.addMenuItem(deleteItem);
	}
}
