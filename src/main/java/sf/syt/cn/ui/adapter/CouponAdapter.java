/*
 * Renders either kind of coupon in coupon_list_item rows, choosing the fields at bind time by the
 * item's runtime type. A CouponInfo shows amount, coupon number and a validity range from
 * validity; a PromotionCouponsInfo shows value, company name or coupon number, and time
 * description or activity description. Items of any other type leave the three texts as they were.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.model.bean.CouponInfo;
import sf.syt.cn.model.bean.PromotionCouponsInfo;

/**
 * Coupon rows for both coupon lists: the member's coupons (CouponInfo: amount, number, validity)
 * and promotion coupons (PromotionCouponsInfo: value, company, activity text).
 */
public class CouponAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Untyped so one adapter serves both bean types; may be null, which getCount reports as 0.
     */
    private final List<?> coupons;

    public CouponAdapter(Context context, List<?> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, parent, false);
        }
        TextView amountView = (TextView) convertView.findViewById(R.id.coupon_amount);
        TextView titleView = (TextView) convertView.findViewById(R.id.coupon_title);
        TextView detailView = (TextView) convertView.findViewById(R.id.coupon_detail);
        Object item = coupons.get(position);
        // The instanceof checks decide the field mapping per item, so a list may mix both types.
        if (item instanceof CouponInfo) {
            CouponInfo coupon = (CouponInfo) item;
            amountView.setText(coupon.getAmt());
            titleView.setText(coupon.getCouponNo());
            detailView.setText(validity(coupon.getEffectTm(), coupon.getInvalidTm()));
        } else if (item instanceof PromotionCouponsInfo) {
            PromotionCouponsInfo coupon = (PromotionCouponsInfo) item;
            amountView.setText(coupon.getCouponsValue());
            // Falls back to the coupon number when the company name is null or empty.
            titleView.setText(!TextUtils.isEmpty(coupon.getCompanyName()) ? coupon.getCompanyName()
                    : coupon.getCouponsNo());
            // Same fallback pattern: the time description first, the activity description when it
            // is null or empty.
            detailView.setText(!TextUtils.isEmpty(coupon.getActiveTimeDesc()) ? coupon.getActiveTimeDesc()
                    : coupon.getActiveDesc());
        }
        return convertView;
    }

    /**
     * Joins two values into a range, treating null as blank: ("A","B") gives "A - B", (null,"B")
     * or ("","B") gives "B", ("A",null) gives "A - ", and (null,null) gives "".
     */
    private static String validity(String from, String to) {
        if (TextUtils.isEmpty(from)) {
            return to == null ? "" : to;
        }
        return from + " - " + (to == null ? "" : to);
    }
}
