/*
 * Static binder shared by ComingExpressAdapter and ComingUnsignedExpressAdapter that writes one
 * ComingExpressBean into a coming_express_item row.
 */
package sf.syt.cn.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.model.bean.ComingExpressBean;

/**
 * Fills one incoming parcel row: waybill number, "from -> to", latest route step and its time,
 * the pick-up store and the user's remark.
 */
final class ComingRows {

	/**
	 * Used only through its static method; no instances are made.
	 */
	private ComingRows() {
	}

	static void bind(View row, ComingExpressBean bean) {
		((TextView) row.findViewById(R.id.express_number)).setText(bean.waybillNo);
		// Null city names become empty strings, so a null source with destination "Shenzhen" reads
		// " - Shenzhen" instead of "null - Shenzhen".
		String from = bean.sourceCityName == null ? "" : bean.sourceCityName;
		String to = bean.destCityName == null ? "" : bean.destCityName;
		((TextView) row.findViewById(R.id.express_cities)).setText(from + " - " + to);
		((TextView) row.findViewById(R.id.express_route)).setText(bean.routeMsg);
		((TextView) row.findViewById(R.id.express_time)).setText(bean.scanDateTime);
		TextView storeView = (TextView) row.findViewById(R.id.express_store);
		// Both branches set visibility because a recycled row may carry an earlier bean's state; a
		// null or empty store name hides the line.
		if (TextUtils.isEmpty(bean.store_name)) {
			storeView.setVisibility(View.GONE);
		} else {
			storeView.setVisibility(View.VISIBLE);
			storeView.setText(bean.store_name);
		}
		TextView remarkView = (TextView) row.findViewById(R.id.express_remark);
		// Same rule for the remark: hidden when null or empty, shown and filled otherwise.
		if (TextUtils.isEmpty(bean.remark)) {
			remarkView.setVisibility(View.GONE);
		} else {
			remarkView.setVisibility(View.VISIBLE);
			remarkView.setText(bean.remark);
		}
	}
}
