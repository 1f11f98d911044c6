package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * The member's coupons of one state (couponType / couponStatus, e.g. "1" usable, "2" used, "3" expired).
 * Answers a list of CouponInfo.
 */
public class CouponRequest extends BaseRequest<Object> {

	public CouponRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "coupon/list";
	}

	public void setParams(String memNo, String couponType) {
		put("memNo", memNo);
		put("couponType", couponType);
	}
}
