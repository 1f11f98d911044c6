/*
 * Merges one page of coupons, read from the server map under "couponList", into the list screen's
 * state. pageIndex decides between replacing and appending, the adapter is told to redraw, and the
 * empty tip shows only while the whole list is empty. On failure a page index above 1 is stepped
 * back, so the next pull up asks for the same page again.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import sf.syt.cn.model.bean.PromotionCouponsInfo;
import sf.syt.cn.net.request.ResultCallback;

/**
 * One page of the member's coupons (5 a page): page 1 replaces the list, later pages append; a
 * short page ends "load more" and the empty tip follows the list.
 */
public class PromotionCouponListCallback extends ResultCallback<HashMap<String, Object>> {

    private static final int PAGE_SIZE = 5;

    private final PromotionCouponsListActivity activity;

    public PromotionCouponListCallback(PromotionCouponsListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(HashMap<String, Object> data) {
        activity.onRefreshComplete();
        List<PromotionCouponsInfo> page = MapLists.listOf(data, "couponList", PromotionCouponsInfo.class);
        if (activity.pageIndex <= 1) {
            activity.couponList.clear();
        }
        activity.couponList.addAll(page);
        // A full page of 5 keeps "load more" on; a page of 3 means the server has run out, and
        // further pulls up stop.
        activity.refreshListView.setHasMoreData(page.size() >= PAGE_SIZE);
        activity.couponAdapter.notifyDataSetChanged();
        activity.emptyTipText.setVisibility(activity.couponList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onFailure(String errorMessage) {
        activity.onRefreshComplete();
        if (activity.pageIndex > 1) {
            activity.pageIndex--;
        }
        activity.emptyTipText.setVisibility(activity.couponList.isEmpty() ? View.VISIBLE : View.GONE);
        activity.showToast(errorMessage);
    }
}
