/*
 * Turns a swipe-menu tap on the signed incoming list into the fragment's delete question for that
 * row.
 */
package sf.syt.cn.ui.view;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * The swipe "delete" on a signed incoming parcel asks for confirmation first.
 */
public class ComingMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

	private final ComingSignedExpressFragment fragment;

	public ComingMenuItemClickListener(ComingSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The position indexes expressList directly; one outside its range, such as 5 in a 5-row
		// list, does nothing.
		if (position >= 0 && position < fragment.expressList.size()) {
			fragment.showCancelDialog(fragment.expressList.get(position));
		}
		return false;
	}
}
