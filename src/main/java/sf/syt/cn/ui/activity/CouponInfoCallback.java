package sf.syt.cn.ui.activity;

import sf.syt.cn.model.bean.UserCouponInfo;
import sf.syt.cn.net.request.ResultCallback;

/**
 * Hands the queried coupon summary to the "my" tab; a fault shows the load-failure text.
 */
public class CouponInfoCallback extends ResultCallback<UserCouponInfo> {

    private final MySfFragment fragment;

    public CouponInfoCallback(MySfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(UserCouponInfo info) {
        if (fragment.isAdded()) {
            fragment.showCoupon(info);
        }
    }

    @Override
    protected void onFailure(String errorMessage) {
        if (fragment.isAdded()) {
            fragment.showCoupon(null);
        }
    }
}
