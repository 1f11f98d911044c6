package sf.syt.oversea.ui.view;

import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;

/**
 * Pull down reloads the finished orders from page 1; reaching the end asks for the next page.
 */
class OrderRefreshListener implements OnRefreshListener {
	private FinishedOrderFragment fragment;

	OrderRefreshListener(FinishedOrderFragment fragment) {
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
