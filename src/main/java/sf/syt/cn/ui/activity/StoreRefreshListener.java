package sf.syt.cn.ui.activity;

import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;

/**
 * Pull down reloads a store list from page 1; pulling up loads its next page. Serves the followed
 * stores and the store search results.
 */
public class StoreRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final MyAttentionStoreActivity attentionActivity;
	private final SearchServiceStoreResultActivity searchActivity;

	public StoreRefreshListener(MyAttentionStoreActivity activity) {
		this.attentionActivity = activity;
		this.searchActivity = null;
	}

	public StoreRefreshListener(SearchServiceStoreResultActivity activity) {
		this.attentionActivity = null;
		this.searchActivity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (attentionActivity != null) {
			attentionActivity.onRefresh();
		} else {
			searchActivity.resetSearch();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (attentionActivity != null) {
			attentionActivity.onLoadMore();
		} else {
			searchActivity.loadNextPage();
		}
	}
}
