package sf.syt.hmt.ui.activity;

import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;

/**
 * Pull gestures of the address book: pull down loads the first page again, pull up the next one.
 */
public class AddressRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private AddressListActivity activity;

	public AddressRefreshListener(AddressListActivity activity) {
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
