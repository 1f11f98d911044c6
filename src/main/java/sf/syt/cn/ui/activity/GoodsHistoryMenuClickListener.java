/*
 * Turns a swipe-menu delete on the goods history list into a confirmation dialog for the entry at
 * that position.
 */
package sf.syt.cn.ui.activity;

import sf.syt.common.bean.GoodsContentInfo;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * The swipe "delete" on a typed-before goods text asks for confirmation first.
 */
public class GoodsHistoryMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener {

	private final SendGoodsInfoActivity activity;

	public GoodsHistoryMenuClickListener(SendGoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		GoodsContentInfo history = activity.historyAdapter.getItem(position);
		// When the adapter returns null for the position, no dialog opens.
		if (history != null) {
			activity.showDeleteDialog(history, 1);
		}
		// False is returned whether or not a dialog was shown.
		return false;
	}
}
