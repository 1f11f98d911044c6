/*
 * Fills each row's swipe menu with a single item, sizing it through the menu's own context so the
 * width follows that screen's density.
 */
package sf.syt.oversea.ui.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.sf.activity.R;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;

/**
 * Swipe menu of the signed incoming list: one red delete item, 90 dp wide.
 */
class SignedSwipeMenuCreator implements SwipeMenuCreator {
	private ComingSignedExpressFragment fragment;

	SignedSwipeMenuCreator(ComingSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(menu.getContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// applyDimension turns 90 dp into pixels for this display, so at density 2.0 it gives 180
		// px; the int cast drops any fraction.
		deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
				menu.getContext().getResources().getDisplayMetrics()));
		deleteItem.setIcon(R.drawable.ic_delete);
		menu.addMenuItem(deleteItem);
	}
}
