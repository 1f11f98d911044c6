/*
 * Shows a coupon's details in an alert when its row is tapped. The item comes from the list's
 * adapter, so non-coupon rows such as headers are skipped, as are taps while the activity
 * finishes. Null fields print as empty text, so the message never shows "null".
 */
package sf.syt.hmt.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.sf.activity.R;

import sf.syt.hmt.model.bean.CouponInfo;

/**
 * Tap on a coupon: shows its number, check code and validity, to show at the counter.
 */
public class CouponItemClickListener implements AdapterView.OnItemClickListener {
	private CouponListActivity activity;

	public CouponItemClickListener(CouponListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof CouponInfo) || activity.isFinishing()) {
			return;
		}
		CouponInfo coupon = (CouponInfo) item;
		StringBuilder message = new StringBuilder();
		message.append(activity.getString(R.string.coupon_no)).append(nonNull(coupon.getCouponNo())).append('\n');
		message.append(activity.getString(R.string.coupon_check_code)).append(nonNull(coupon.getCheckCode())).append('\n');
		message.append(activity.getString(R.string.coupon_validity)).append(nonNull(coupon.getEffectTm()))
				.append(" - ").append(nonNull(coupon.getInvalidTm()));
		// The title is the amount after the currency sign; for example, an amount of "20" gives
		// ￥20. The OK button has no listener and only closes the alert.
		new AlertDialog.Builder(activity).setTitle("￥" + nonNull(coupon.getAmt())).setMessage(message.toString())
				.setPositiveButton(R.string.ok, null).show();
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
