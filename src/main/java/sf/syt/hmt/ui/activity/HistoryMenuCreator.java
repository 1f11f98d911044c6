/*
 * Builds the menu for each row when the swipe list asks. It holds the activity only as the context
 * for the item.
 */
package sf.syt.hmt.ui.activity;

import com.sf.activity.R;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;

/**
 * Swipe menu of a store search history row: one delete item.
 */
public class HistoryMenuCreator implements sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator {
	private SearchServiceStoreActivity activity;

	public HistoryMenuCreator(SearchServiceStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		// Being the only item, it is the one the click listener reacts to; that listener does not
		// look at the item index.
		SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
		deleteItem.setIcon(R.drawable.delete);
		deleteItem.setBackgroundResource(R.drawable.slidemenu_delete_selecter);
		deleteItem.setWidth(160);
		menu.addMenuItem(deleteItem);
	}
}
