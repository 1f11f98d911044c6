/*
 * Maps a tap in a card row's swipe menu to the card at that row and hands it to the activity's
 * delete confirmation.
 */
package sf.syt.cn.ui.activity;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * The swipe "delete" on a card asks for confirmation first.
 */
public class CardMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

	private final MonthlyCardListActivity activity;

	public CardMenuItemClickListener(MonthlyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		// A position outside the current list is ignored. For example, position 5 with 3 cards
		// does nothing.
		if (position >= 0 && position < activity.cardList.size()) {
			activity.confirmDelete(activity.cardList.get(position));
		}
		return false;
	}
}
