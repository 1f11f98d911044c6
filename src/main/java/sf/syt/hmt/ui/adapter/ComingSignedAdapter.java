/*
 * Binds signed coming-express beans into rows. It is also the base of the unsigned list, whose
 * getView calls this one first and then shows again the action area that this method hides.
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

import sf.syt.hmt.model.bean.ComingExpressBean;

/**
 * Rows of the signed coming-express list: waybill, route message, scan time and cities.
 */
public class ComingSignedAdapter extends BaseAdapter {
	/**
	 * These fields are package-private so the unsigned subclass in this package can read the
	 * context.
	 */
	Context context;
	List<ComingExpressBean> beans;

	public ComingSignedAdapter(Context context, List<ComingExpressBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public ComingExpressBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view may come from either list. The action area is reset to hidden on
			// every bind here.
			convertView = LayoutInflater.from(context).inflate(R.layout.hmt_coming_express_item, parent, false);
		}
		ComingExpressBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.waybill_no_tv)).setText(bean.waybillNo);
		((TextView) convertView.findViewById(R.id.route_msg_tv)).setText(bean.routeMsg);
		((TextView) convertView.findViewById(R.id.scan_time_tv)).setText(bean.scanDateTime);
		((TextView) convertView.findViewById(R.id.city_tv)).setText(
				nonNull(bean.sourceCityName) + " - " + nonNull(bean.destCityName));
		// Signed parcels offer no pickup actions.
		convertView.findViewById(R.id.action_layout).setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * A null value becomes empty, so a missing source city gives " - " followed by the destination
	 * rather than "null".
	 */
	static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
