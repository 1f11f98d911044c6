package sf.syt.hmt.network.http;

import android.content.Context;

import sf.syt.cn.net.request.CouponRequest;

/**
 * The member's coupons of one state (CouponRequest).
 */
public class CouponListRequest extends CouponRequest {

	public CouponListRequest(Context context) {
		super(context);
	}
}
