/*
 * Binds coupon beans into rows and reads the shared list on every call, so changes to its contents
 * show once the adapter is notified.
 */
package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.hmt.model.bean.CouponInfo;

/**
 * Coupon rows: amount, coupon type, number and validity. The list is shared with the screen,
 * which replaces its contents in place.
 */
public class CouponListAdapter extends BaseAdapter {
	private Context context;
	private List<CouponInfo> coupons;

	public CouponListAdapter(Context context, List<CouponInfo> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		// A null list counts as empty and shows no rows.
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public CouponInfo getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hmt_coupon_item, parent, false);
		}
		// The amount gets a yuan sign in front, so a null amount shows the sign alone. A null
		// start or end time leaves that side of the " - " range blank.
		CouponInfo coupon = getItem(position);
		((TextView) convertView.findViewById(R.id.coupon_amount_tv)).setText("￥" + nonNull(coupon.getAmt()));
		((TextView) convertView.findViewById(R.id.coupon_type_tv)).setText(coupon.getCouponType());
		((TextView) convertView.findViewById(R.id.coupon_no_tv)).setText(coupon.getCouponNo());
		((TextView) convertView.findViewById(R.id.coupon_time_tv)).setText(
				nonNull(coupon.getEffectTm()) + " - " + nonNull(coupon.getInvalidTm()));
		return convertView;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
