package sf.syt.oversea.ui.view;

import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;

/**
 * Pull down reloads the finished orders from page 1; reaching the end asks for the next page.
 */
class CouponRefreshListener implements OnRefreshListener {
	private FinishedOrderFragment fragment;

	CouponRefreshListener(FinishedOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadListData();
	}

	@Override
	public void onLoadMore() {
		fragment.loadNextPage();
	}
}
