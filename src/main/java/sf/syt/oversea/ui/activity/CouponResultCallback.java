package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import java.util.ArrayList;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.CouponInfo;

/**
 * Coupon answer of the tab it was asked for (a success is dropped when another tab is selected by
 * then): the pull indicators stop, and the coupons (none when the answer is empty) replace the
 * tab's list. A failure keeps the list and shows the server's
 * message.
 */
class CouponResultCallback implements ResponseCallback<ArrayList<CouponInfo>> {
	private CouponListActivity activity;
	private String type;

	CouponResultCallback(CouponListActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onSuccess(ArrayList<CouponInfo> coupons) {
		if (!type.equals(activity.mCurrentType)) {
			return;
		}
		activity.onRefreshComplete();
		activity.hideLoading();
		activity.showCoupons(activity.mCurrentType, coupons != null ? coupons : new ArrayList<CouponInfo>());
	}

	@Override
	public void onFailure(String message) {
		activity.onRefreshComplete();
		activity.hideLoading();
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
