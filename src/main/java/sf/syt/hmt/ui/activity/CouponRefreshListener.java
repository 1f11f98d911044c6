package sf.syt.hmt.ui.activity;

import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;

/**
 * Pulling the coupon list down loads the selected tab's coupons again.
 */
public class CouponRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private CouponListActivity activity;

	public CouponRefreshListener(CouponListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadCoupons();
	}
}
