package sf.syt.oversea.ui.activity;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * The delete item of an address row's swipe menu asks to confirm the deletion; the menu then
 * closes.
 */
class AddressMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	private AddressListActivity activity;

	AddressMenuItemClickListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		if (activity.addressList != null && position >= 0 && position < activity.addressList.size()) {
			activity.showDeleteDialog(activity.addressList.get(position));
		}
		return false;
	}
}
