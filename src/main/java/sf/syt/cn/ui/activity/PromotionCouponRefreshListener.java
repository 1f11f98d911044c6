/*
 * Routes the coupon list's pull gestures to the list screen: pulling down calls refresh and
 * pulling up calls loadMore. The page numbering behind both is kept by the screen and by
 * PromotionCouponListCallback.
 */
package sf.syt.cn.ui.activity;

import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;

/**
 * Pull down reloads the coupons from page 1; pulling up loads the next page.
 */
public class PromotionCouponRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final PromotionCouponsListActivity activity;

    public PromotionCouponRefreshListener(PromotionCouponsListActivity activity) {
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
