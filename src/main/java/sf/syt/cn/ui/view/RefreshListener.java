package sf.syt.cn.ui.view;

import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;

/**
 * Pull down reloads the unsigned incoming parcels from page 1; reaching the end loads the next
 * page.
 */
public class RefreshListener implements OnRefreshListener {

	private final ComingUnSignedExpressFragment fragment;

	public RefreshListener(ComingUnSignedExpressFragment fragment) {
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
