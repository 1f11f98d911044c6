package sf.syt.hmt.ui.activity;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * Swiping a history row hides the keyboard, so the row's menu is not covered.
 */
public class SwipeListener implements SwipeMenuListView.OnSwipeListener {
	private SearchExpressActivity activity;

	public SwipeListener(SearchExpressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSwipeStart(int position) {
		activity.hideKeyboard(activity.waybillEditText);
	}

	@Override
	public void onSwipeEnd(int position) {
	}
}
