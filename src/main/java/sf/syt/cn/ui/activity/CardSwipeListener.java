package sf.syt.cn.ui.activity;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * Swipe state of the card rows. The card list has both pull gestures switched off (setupList), so
 * a swipe needs no other gesture paused.
 */
public class CardSwipeListener implements SwipeMenuListView.OnSwipeListener {

	public CardSwipeListener(MonthlyCardListActivity activity) {
	}

	@Override
	public void onSwipeStart(int position) {
	}

	@Override
	public void onSwipeEnd(int position) {
	}
}
