/*
 * Turns a swipe-menu tap on the unsigned list into the fragment's delete question for that row.
 */
package sf.syt.cn.ui.view;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * The swipe "delete" on an unsigned parcel asks for confirmation first.
 */
public class ListItemListener implements SwipeMenuListView.OnMenuItemClickListener {

	private final UnSignedExpressFragment fragment;

	public ListItemListener(UnSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The position indexes expressList directly; one out of range, such as -1 or the list
		// size, is ignored.
		if (position >= 0 && position < fragment.expressList.size()) {
			fragment.showDeleteDialog(fragment.expressList.get(position));
		}
		return false;
	}
}
