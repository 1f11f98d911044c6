package sf.syt.hmt.ui.view;

import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;

/**
 * Load-more of the finished order list: asks for the next page. (Pulling down reloads the first
 * page through the list fragment itself.)
 */
public class OrderRefreshListener implements OnRefreshListener {
	private FinishedOrderFragment fragment;

	public OrderRefreshListener(FinishedOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.loadNextPage();
	}
}
