package sf.syt.oversea.ui.view;

import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;

/**
 * Pull down reloads the express notices from page 1; pull up asks for the next page.
 */
class NoticeRefreshListener implements OnRefreshListener {
	private ExpressMessageFragment fragment;

	NoticeRefreshListener(ExpressMessageFragment fragment) {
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
