package sf.syt.oversea.ui.activity;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * While a row is swiped open the list does not pull to refresh, so the two gestures do not mix.
 */
class AddressSwipeListener implements SwipeMenuListView.OnSwipeListener {
	private AddressListActivity activity;

	AddressSwipeListener(AddressListActivity activity) {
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
