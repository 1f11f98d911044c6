/*
 * Builds the swipe menu for each address row. The owning address list serves as the item's context
 * and converts the item width from dp to pixels.
 */
package sf.syt.hmt.ui.activity;

import com.sf.activity.R;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;

/**
 * Swipe menu of an address row: one delete item, 80 dp wide.
 */
public class AddressMenuCreator implements SwipeMenuCreator {
	private AddressListActivity activity;

	public AddressMenuCreator(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
		deleteItem.setIcon(R.drawable.delete);
		deleteItem.setBackgroundResource(R.drawable.slidemenu_delete_selecter);
		// The width is given in pixels, so the 80 dp goes through the activity's dipToPx first.
		deleteItem.setWidth(activity.dipToPx(80));
		menu.addMenuItem(deleteItem);
	}
}
