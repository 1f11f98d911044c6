package sf.syt.hmt.ui.view;

import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;

/**
 * Load-more of the express notice list: asks for the next page. (Pulling down reloads the first
 * page through the list fragment itself.)
 */
public class NoticeRefreshListener implements OnRefreshListener {
	private ExpressMessageFragment fragment;

	public NoticeRefreshListener(ExpressMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.loadNextPage();
	}
}
