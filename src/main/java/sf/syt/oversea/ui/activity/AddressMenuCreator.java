/*
 * Builds the swipe menu of each address row. The menu holds a single delete item with a red
 * background, the delete icon and a width of 90 dp.
 */
package sf.syt.oversea.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;

import com.sf.activity.R;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;

/**
 * Swipe menu of an address row: one red delete item, 90 dp wide.
 */
class AddressMenuCreator implements SwipeMenuCreator {
	private AddressListActivity activity;

	AddressMenuCreator(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
		// Opaque colour from three 0–255 channels.
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// Converts 90 dp to pixels for the screen density. For example, at density 2.0 the item is
		// 180 px wide; the cast drops any fraction.
		deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
				activity.getResources().getDisplayMetrics()));
		deleteItem.setIcon(R.drawable.ic_delete);
		menu.addMenuItem(deleteItem);
	}
}
