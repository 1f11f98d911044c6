package sf.syt.hmt.ui.activity;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * While an address row is swiped open, pull-to-refresh is off so the two gestures do not mix.
 */
public class SwipeMenuSwipeListener implements SwipeMenuListView.OnSwipeListener {
	private AddressListActivity activity;

	public SwipeMenuSwipeListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwipeStart(int position) {
		activity.refreshListView.setPullRefreshEnabled(false);
	}

	@Override
	public void onSwipeEnd(int position) {
		activity.refreshListView.setPullRefreshEnabled(true);
	}
}
