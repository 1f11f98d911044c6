/*
 * Binds coupon rows from a list the caller owns and keeps referring to. No copy is taken, so
 * changes to that list show after notifyDataSetChanged. Each row is inflated once and its text
 * views are cached in a ViewHolder kept as the view tag.
 */
package sf.syt.oversea.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.oversea.model.bean.CouponInfo;

/**
 * Rows of a coupon list: amount, coupon number and the period the coupon is valid. The adapter
 * shows the list object it was given, so callers refill that list and notify.
 */
public class CouponAdapter extends BaseAdapter {
	private Context context;
	private List<CouponInfo> coupons;

	public CouponAdapter(Context context, List<CouponInfo> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks getItem or getView for a row.
		return coupons != null ? coupons.size() : 0;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oversea_coupon_item, parent, false);
			holder = new ViewHolder();
			holder.amountView = (TextView) convertView.findViewById(R.id.coupon_amount);
			holder.numberView = (TextView) convertView.findViewById(R.id.coupon_no);
			holder.periodView = (TextView) convertView.findViewById(R.id.coupon_period);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponInfo coupon = coupons.get(position);
		holder.amountView.setText(coupon.getAmt());
		holder.numberView.setText(coupon.getCouponNo());
		// A missing start or end time becomes empty text, so a coupon with only a start time reads
		// as that time followed by " - ".
		holder.periodView.setText((coupon.getEffectTm() != null ? coupon.getEffectTm() : "") + " - "
				+ (coupon.getInvalidTm() != null ? coupon.getInvalidTm() : ""));
		return convertView;
	}

	static class ViewHolder {
		TextView amountView;
		TextView numberView;
		TextView periodView;
	}
}
