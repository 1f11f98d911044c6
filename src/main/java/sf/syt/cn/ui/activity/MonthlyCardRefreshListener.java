package sf.syt.cn.ui.activity;

import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;

/**
 * Any pull on the card list loads the whole list again (it has no pages).
 */
public class MonthlyCardRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final MonthlyCardListActivity activity;

	public MonthlyCardRefreshListener(MonthlyCardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadCards();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadCards();
	}
}
