/*
 * Lists coupons, each row showing an amount and a status line colored by whether the status is
 * EFFE. Every row has a detail panel with coupon number, check code, effective date and type,
 * hidden by default. changeDetailItemVisible toggles that panel for one tapped row. It collapses
 * the panel of the previously tapped row at another position and records the tapped view and
 * position in mLastView and mLastPosition. getView reads the same pair to hide the panel on any
 * row it binds, except the exact view and position last toggled, so recycled rows do not show a
 * stale expanded panel.
 */
package com.sf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.parse.MyCouponsListParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCouponsListAdatper extends BaseAdapter {
    private Context mContext;

    /**
     * May be null. getCount then returns 0, so getItem and getView are not reached for an empty
     * adapter.
     */
    private List<MyCouponsListParser.Result.Coupons> mCouponsList;

    public MyCouponsListAdatper(Context context,
            List<MyCouponsListParser.Result.Coupons> couponsList) {
        super();
        this.mContext = context;
        this.mCouponsList = couponsList;
    }

    @Override
    public int getCount() {
        return mCouponsList != null ? mCouponsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mCouponsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the item root's layout attributes are not applied
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.my_coupons_list_layout_item, null);

            viewHolder.amtTextView = (TextView) convertView
                    .findViewById(R.id.amt_tv);
            viewHolder.statusTextView = (TextView) convertView
                    .findViewById(R.id.status_tv);

            viewHolder.detailItemLayout = (LinearLayout) convertView
                    .findViewById(R.id.detail_item_layout);
            viewHolder.couponNoTextView = (TextView) convertView
                    .findViewById(R.id.couponNo_tv);
            viewHolder.checkCodeTextView = (TextView) convertView
                    .findViewById(R.id.checkCode_tv);
            viewHolder.effectTmTextView = (TextView) convertView
                    .findViewById(R.id.effectTm_tv);
            viewHolder.couponTypeTextView = (TextView) convertView
                    .findViewById(R.id.couponType_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MyCouponsListParser.Result.Coupons coupons = mCouponsList.get(position);
        // Keeps the panel state only for the last toggled view at the last toggled position.
        // Before the first toggle, mLastView is null, so every row is collapsed here.
        if (convertView != mLastView || position != mLastPosition) {
            viewHolder.detailItemLayout.setVisibility(View.GONE);
        }
        if (coupons != null) {
            // The ternary covers the whole concatenation, so a null amount yields an empty string
            // with no unit. Otherwise it shows the amount, a space and the unit string.
            viewHolder.amtTextView
                    .setText(coupons.getAmt() == null ? "" : coupons.getAmt()
                            + " "
                            + mContext
                                    .getString(R.string.coupons_unit_money_chinese));

            viewHolder.statusTextView
                    .setText(coupons.getStatus() == null ? "" : transformStatusTip(coupons.getStatus(),coupons));

            // Any status other than EFFE, including null, gets the not-used colors.
            if ("EFFE".equals(coupons.getStatus())) {
                viewHolder.amtTextView.setBackgroundColor(mContext
                        .getResources().getColor(
                                R.color.coupons_effe_money_bg));
                viewHolder.amtTextView.setTextColor(mContext.getResources()
                        .getColor(R.color.white));
                viewHolder.statusTextView.setTextColor(mContext
                        .getResources().getColor(
                                R.color.coupons_effe_status));
            } else {
                viewHolder.amtTextView.setBackgroundColor(mContext
                        .getResources().getColor(
                                R.color.coupons_notused_money_bg));
                viewHolder.amtTextView.setTextColor(mContext.getResources()
                        .getColor(R.color.coupons_notused_money));
                viewHolder.statusTextView.setTextColor(mContext
                        .getResources().getColor(
                                R.color.coupons_notused_money));
            }
        }

        return convertView;
    }

    /**
     * Converts a status code into display text. EFFE gets its tip plus the invalid date, EXPI and
     * USED get their own tips, and any other code returns an empty string.
     */
    private String transformStatusTip(String status,
            MyCouponsListParser.Result.Coupons coupons) {
        String transformTip = "";
        if ("EFFE".equals(status)) {
            transformTip += (mContext
                    .getString(R.string.coupons_tip_effe)
                    + " " + parserDateTime(coupons.getInvalidTm()));
        } else if ("EXPI".equals(status)) {
            transformTip += (mContext.getString(R.string.coupons_tip_expi));
        } else if ("USED".equals(status)) {
            transformTip += (mContext.getString(R.string.coupons_tip_used));
        }
        return transformTip;
    }

    /**
     * Position of the row last passed to changeDetailItemVisible. It starts at 0.
     */
    private int mLastPosition;

    /**
     * Row view last passed to changeDetailItemVisible. It stays null until the first toggle.
     */
    private View mLastView;

    /**
     * The view must come from getView, since its tag is cast to ViewHolder. Calling again with the
     * same position collapses the panel it opened.
     */
    public void changeDetailItemVisible(View view, int position) {
        ViewHolder viewHolder = null;
        // A different position was tapped earlier, so that row's panel is looked up directly and
        // collapsed if it is visible. A GONE panel is left as is.
        if (mLastView != null && mLastPosition != position) {
            viewHolder = new ViewHolder();
            viewHolder.detailItemLayout = (LinearLayout) mLastView
                    .findViewById(R.id.detail_item_layout);
            viewHolder.couponNoTextView = (TextView) mLastView
                    .findViewById(R.id.couponNo_tv);
            viewHolder.checkCodeTextView = (TextView) mLastView
                    .findViewById(R.id.checkCode_tv);
            viewHolder.effectTmTextView = (TextView) mLastView
                    .findViewById(R.id.effectTm_tv);
            viewHolder.couponTypeTextView = (TextView) mLastView
                    .findViewById(R.id.couponType_tv);

            switch (viewHolder.detailItemLayout.getVisibility()) {
            case View.VISIBLE:
                viewHolder.detailItemLayout.setVisibility(View.GONE);
                break;
            case View.GONE:
                break;
            }
        }

        // Recorded before toggling, so the list lookup below uses the tapped position.
        mLastPosition = position;
        mLastView = view;
        viewHolder = (ViewHolder) view.getTag();
        // Flips the tapped row's panel between VISIBLE and GONE. Detail text is written only when
        // the panel opens.
        switch (viewHolder.detailItemLayout.getVisibility()) {
        case View.VISIBLE:
            viewHolder.detailItemLayout.setVisibility(View.GONE);
            break;
        case View.GONE:
            viewHolder.detailItemLayout.setVisibility(View.VISIBLE);

            if (mCouponsList.get(mLastPosition) != null) {
                MyCouponsListParser.Result.Coupons coupons = mCouponsList.get(mLastPosition);
                // Null coupon number or check code is shown as an empty string.
                viewHolder.couponNoTextView
                        .setText(coupons.getCouponNo() == null ? "" : coupons
                                .getCouponNo());
                viewHolder.checkCodeTextView
                        .setText(coupons.getCheckCode() == null ? ""
                                : coupons.getCheckCode());
                viewHolder.effectTmTextView
                        .setText(parserDateTime(coupons.getEffectTm()));
                viewHolder.couponTypeTextView
                        .setText(transformcouponTypeTip(coupons.getCouponType()));
            }
            break;
        }
    }

    /**
     * Maps six type codes to string resources. A null or unknown code gives an empty string, since
     * equals on a literal tolerates null.
     */
    private String transformcouponTypeTip(String couponType) {
        String transformTip = "";
        if ("REG".equals(couponType)) {
            transformTip += ((mContext
                    .getString(R.string.coupons_couponType_Reg)));
        } else if ("POINT_COUPON".equals(couponType)) {
            transformTip += mContext
                    .getString(R.string.coupons_coupontype_point_coupon);
        } else if ("SALES_SEND".equals(couponType)) {
            transformTip += mContext
                    .getString(R.string.coupons_coupontype_sales_send);
        } else if ("SALES_REC".equals(couponType)) {
            transformTip += mContext
                    .getString(R.string.coupons_coupontype_sales_rec);
        } else if ("INSURE".equals(couponType)) {
            transformTip += mContext
                    .getString(R.string.coupons_coupontype_insure);
        } else if ("ADDITIONAL".equals(couponType)) {
            transformTip += mContext
                    .getString(R.string.coupons_coupontype_additional);
        }
        return transformTip;
    }

    /**
     * Treats the value as milliseconds since the epoch and formats it as year.month.day with the
     * default time zone and locale.
     */
    private String parserDateTime(long dateTime) {
        Date date = new Date(dateTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date);
    }

    /**
     * Static holder for the row's text views and detail panel, stored in each row's tag.
     */
    private static class ViewHolder {
        private TextView amtTextView, statusTextView, couponNoTextView,
                checkCodeTextView, effectTmTextView, couponTypeTextView;

        private LinearLayout detailItemLayout;
    }
}
