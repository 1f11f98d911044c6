/*
 * Coupon summary request on "coupon/summary"; its only parameter is the member number, and the
 * type argument makes the answer a UserCouponInfo.
 */
package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.cn.model.bean.UserCouponInfo;
import sf.syt.common.net.BaseRequest;

/**
 * How many coupons the member has (UserCouponInfo).
 */
public class QueryCouponTask extends BaseRequest<UserCouponInfo> {

	public QueryCouponTask(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "coupon/summary";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}
}
