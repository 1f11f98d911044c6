/*
 * Opens the web view screen for a tapped coupon, titled with the coupon's company name and pointed
 * at its activity address. Positions whose item is not a coupon, and coupons without an address,
 * are ignored.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import sf.syt.cn.model.bean.PromotionCouponsInfo;

/**
 * A tap on a coupon opens its activity page, when it has one.
 */
public class PromotionCouponClickListener implements AdapterView.OnItemClickListener {

    private final PromotionCouponsListActivity activity;

    public PromotionCouponClickListener(PromotionCouponsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // The instanceof test also returns early when the item is null.
        if (!(item instanceof PromotionCouponsInfo)) {
            return;
        }
        PromotionCouponsInfo coupon = (PromotionCouponsInfo) item;
        if (TextUtils.isEmpty(coupon.getActiveInfoUrl())) {
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("web_view_title", coupon.getCompanyName());
        intent.putExtra("web_view_url", coupon.getActiveInfoUrl());
        activity.startActivity(intent);
    }
}
