package sf.syt.cn.ui.activity;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * Swipe state of the card rows. The card list has both pull gestures switched off (setupList), so
 * a swipe needs no other gesture paused; only the open row is remembered.
 */
public class SwipeMenuListener implements SwipeMenuListView.OnSwipeListener {

	private final MonthlyCardListActivity activity;
	private int openPosition = -1;

	public SwipeMenuListener(MonthlyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwipeStart(int position) {
		openPosition = position;
	}

	@Override
	public void onSwipeEnd(int position) {
		if (openPosition == position) {
			openPosition = -1;
		}
	}

	int getOpenPosition() {
		return openPosition;
	}
}
