package sf.syt.cn.ui.activity;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * Reaching the end of the coupon list loads the next page.
 */
public class CouponLoadMoreListener implements SwipeMenuListView.OnLoadMoreListener {

    private final PromotionCouponsListActivity activity;

    public CouponLoadMoreListener(PromotionCouponsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }
}
