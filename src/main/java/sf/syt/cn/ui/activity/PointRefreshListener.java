package sf.syt.cn.ui.activity;

import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;

/**
 * Pull down reloads the point records from page 1; pulling up loads the next page.
 */
public class PointRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final MyPointDetailActivity activity;

	public PointRefreshListener(MyPointDetailActivity activity) {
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
