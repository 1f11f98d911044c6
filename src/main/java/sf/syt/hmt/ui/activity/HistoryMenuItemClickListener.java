/*
 * Looks up the keyword at the swiped row in the activity's historyList and hands it to
 * showDeleteDialog. Deletion happens only after the dialog is confirmed.
 */
package sf.syt.hmt.ui.activity;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * Delete item of a store search history row: asks before deleting the keyword.
 */
public class HistoryMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	private SearchServiceStoreActivity activity;

	public HistoryMenuItemClickListener(SearchServiceStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// The position is checked against the current list, so a swipe on a stale or out-of-range
		// row does nothing.
		if (activity.historyList != null && position >= 0 && position < activity.historyList.size()) {
			activity.showDeleteDialog(activity.historyList.get(position));
		}
		return false;
	}
}
