package sf.syt.cn.ui.view;

import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;

/**
 * Pull down reloads the signed parcels from page 1; reaching the end loads the next page.
 */
public class ListLoadListener implements OnRefreshListener {

	private final SignedExpressFragment fragment;

	public ListLoadListener(SignedExpressFragment fragment) {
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
