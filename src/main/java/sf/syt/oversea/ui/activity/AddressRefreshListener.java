package sf.syt.oversea.ui.activity;

import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;

/**
 * Pulling the address book down reloads page 1; pulling it up loads the next page.
 */
class AddressRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private AddressListActivity activity;

	AddressRefreshListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadFirstPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadNextPage();
	}
}
