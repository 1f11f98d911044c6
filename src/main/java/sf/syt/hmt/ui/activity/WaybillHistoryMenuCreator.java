/*
 * Builds the swipe menu for each waybill history row by adding a single delete item, which has an
 * icon, a pressed-state background and a fixed width.
 */
package sf.syt.hmt.ui.activity;

import com.sf.activity.R;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;

/**
 * Swipe menu of a waybill search history row: one delete item, 80 dp wide.
 */
public class WaybillHistoryMenuCreator implements sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator {
	private SearchExpressActivity activity;

	public WaybillHistoryMenuCreator(SearchExpressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
		deleteItem.setIcon(R.drawable.delete);
		deleteItem.setBackgroundResource(R.drawable.slidemenu_delete_selecter);
		// The width setter gets the value that dpToPx returns for 80, with the activity as its
		// context, and not the raw number 80.
		deleteItem.setWidth(SearchExpressActivity.dpToPx(activity, 80));
		menu.addMenuItem(deleteItem);
	}
}
