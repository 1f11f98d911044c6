/*
 * Handles a tap on an address row's swipe menu by looking up that row in the activity's address
 * list and passing the entry to the activity's delete confirmation.
 */
package sf.syt.hmt.ui.activity;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * Delete item of an address row: asks before deleting the address.
 */
public class SwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	private AddressListActivity activity;

	public SwipeMenuItemClickListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// A position outside the list is ignored, so a stale index never reaches get().
		if (position >= 0 && position < activity.addressList.size()) {
			activity.showDeleteConfirmDialog(activity.addressList.get(position));
		}
		return false;
	}
}
