/*
 * Static helper that fills an already inflated outgoing parcel row. It looks up five text views by
 * id and fills them from the bean, falling back to other fields when a number or time is missing.
 */
package sf.syt.cn.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;

/**
 * Fills one outgoing parcel row: waybill (or order) number, "from -> to", latest route step and
 * its time, and the user's remark.
 */
final class OutExpressRows {

	private OutExpressRows() {
	}

	static void bind(View row, OutExpressBean bean) {
		TextView numberView = (TextView) row.findViewById(R.id.express_number);
		TextView cityView = (TextView) row.findViewById(R.id.express_cities);
		TextView routeView = (TextView) row.findViewById(R.id.express_route);
		TextView timeView = (TextView) row.findViewById(R.id.express_time);
		TextView remarkView = (TextView) row.findViewById(R.id.express_remark);
		// An empty or null waybill number falls back to the order number, so an order without a
		// waybill still shows an identifier.
		numberView.setText(!TextUtils.isEmpty(bean.waybillNo) ? bean.waybillNo : bean.orderNo);
		// Null city names become empty text, so a missing source reads " - B" rather than "null -
		// B".
		String from = bean.sourceCityName == null ? "" : bean.sourceCityName;
		String to = bean.destCityName == null ? "" : bean.destCityName;
		cityView.setText(from + " - " + to);
		routeView.setText(bean.routeMsg);
		timeView.setText(!TextUtils.isEmpty(bean.scanDateTime) ? bean.scanDateTime : bean.orderDate);
		// An empty remark hides its view; the else branch must make it visible again, because a
		// row hidden once stays hidden otherwise.
		if (TextUtils.isEmpty(bean.remark)) {
			remarkView.setVisibility(View.GONE);
		} else {
			remarkView.setVisibility(View.VISIBLE);
			remarkView.setText(bean.remark);
		}
	}
}
