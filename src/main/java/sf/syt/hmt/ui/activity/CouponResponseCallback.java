package sf.syt.hmt.ui.activity;

import java.util.ArrayList;

import sf.syt.hmt.model.bean.CouponInfo;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the coupon request: the coupons fill the tab they were asked for, and a success for a
 * tab that is no longer selected is dropped; otherwise the pull refresh ends either way.
 */
public class CouponResponseCallback implements ResponseCallback<ArrayList<CouponInfo>> {
	private CouponListActivity activity;
	private String status;

	public CouponResponseCallback(CouponListActivity activity, String status) {
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void onSuccess(ArrayList<CouponInfo> coupons) {
		if (!status.equals(activity.couponStatus)) {
			return;
		}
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
