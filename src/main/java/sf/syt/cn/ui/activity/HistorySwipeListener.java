/*
 * Turns a swipe-menu delete on the saved store searches into the screen's delete confirmation for
 * the entry at that position.
 */
package sf.syt.cn.ui.activity;

import sf.syt.cn.model.bean.SearchStoreHistoryBean;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * The swipe "delete" on a saved store search asks for confirmation, then removes it.
 */
public class HistorySwipeListener implements SwipeMenuListView.OnMenuItemClickListener {

	private final SearchServiceStoreResultActivity activity;

	public HistorySwipeListener(SearchServiceStoreResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		SearchStoreHistoryBean bean = activity.historyAdapter.getItem(position);
		// When the adapter returns null for the position, no dialog opens.
		if (bean != null) {
			activity.showDeleteDialog(bean);
		}
		// False is returned whether or not a dialog was shown.
		return false;
	}
}
