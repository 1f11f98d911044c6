package sf.syt.oversea.ui.activity;

import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;

/**
 * Pulling the coupon list either way reloads the coupons of the current tab (the list is not
 * paged).
 */
class CouponRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private CouponListActivity activity;

	CouponRefreshListener(CouponListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadCoupons();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadCoupons();
	}
}
