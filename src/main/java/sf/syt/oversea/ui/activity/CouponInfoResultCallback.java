package sf.syt.oversea.ui.activity;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.UserCouponInfo;

/**
 * Answer of the member's coupon summary: shown on the personal centre; a failure shows the
 * "load failed" text instead.
 */
class CouponInfoResultCallback implements ResponseCallback<UserCouponInfo> {
	private MySfFragment fragment;

	CouponInfoResultCallback(MySfFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(UserCouponInfo info) {
		if (fragment.getView() != null) {
			fragment.showCouponCount(info);
		}
	}

	@Override
	public void onFailure(String message) {
		if (fragment.getView() != null) {
			fragment.showCouponCount(null);
		}
	}
}
