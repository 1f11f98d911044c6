package sf.syt.cn.ui.view;

import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;

/**
 * Pull down reloads the express notices from page 1; reaching the end loads the next page.
 */
public class ExpressMessageRefreshListener implements OnRefreshListener {

	private final ExpressMessageFragment fragment;

	public ExpressMessageRefreshListener(ExpressMessageFragment fragment) {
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
