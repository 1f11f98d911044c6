package sf.syt.oversea.ui.activity;

import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;

/**
 * Pulling the followed stores down reloads page 1; pulling up loads the next page.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private MyAttentionStoreActivity activity;

	RefreshListener(MyAttentionStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadMore();
	}
}
