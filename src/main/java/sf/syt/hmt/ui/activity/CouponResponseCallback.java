package sf.syt.hmt.ui.activity;

import java.util.ArrayList;

import sf.syt.hmt.model.bean.CouponInfo;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the coupon request: the coupons fill the tab that is selected when they arrive; the
 * pull refresh ends either way.
 */
public class CouponResponseCallback implements ResponseCallback<ArrayList<CouponInfo>> {
	private CouponListActivity activity;

	public CouponResponseCallback(CouponListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ArrayList<CouponInfo> coupons) {
		activity.refreshComplete();
		activity.hideLoading();
		activity.showCoupons(activity.couponStatus, coupons == null ? new ArrayList<CouponInfo>() : coupons);
	}

	@Override
	public void onFailure(String message) {
		activity.refreshComplete();
		activity.hideLoading();
		activity.showToast(message);
	}
}
