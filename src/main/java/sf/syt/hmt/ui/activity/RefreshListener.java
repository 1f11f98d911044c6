package sf.syt.hmt.ui.activity;

import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;

/**
 * Pull gestures of the store search results: pull down searches the first page again, pull up
 * loads the next page.
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private SearchServiceStoreActivity activity;

	public RefreshListener(SearchServiceStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refreshSearch();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMoreSearch();
	}
}
