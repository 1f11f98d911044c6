package sf.syt.cn.ui.view;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * The swipe "delete" on a canceled order asks for confirmation first.
 */
public class CanceledScrollListener implements SwipeMenuListView.OnMenuItemClickListener {

	private final CanceledExpressFragment fragment;

	public CanceledScrollListener(CanceledExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		if (position >= 0 && position < fragment.expressList.size()) {
			fragment.showCancelDialog(fragment.expressList.get(position));
		}
		return false;
	}
}
