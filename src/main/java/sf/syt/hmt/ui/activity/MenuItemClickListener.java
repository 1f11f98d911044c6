package sf.syt.hmt.ui.activity;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * Delete item of a waybill search history row: asks before deleting the record.
 */
public class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	private SearchExpressActivity activity;

	public MenuItemClickListener(SearchExpressActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		if (activity.historyList != null && position >= 0 && position < activity.historyList.size()) {
			activity.showDeleteHistoryDialog(activity.historyList.get(position));
		}
		return false;
	}
}
