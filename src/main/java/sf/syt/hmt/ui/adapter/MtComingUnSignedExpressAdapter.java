/*
 * Binds each received parcel that is not yet signed to a reused list row, showing its waybill,
 * route message, scan time and a "source - destination" city line. The remark line and the
 * forwarded-store line stay hidden unless the remark has text or the bean reports a store change.
 * The adapter keeps a reference to the caller's list, so changes to that list appear once the
 * owner calls notifyDataSetChanged.
 */
package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.hmt.model.bean.MtComingExpressBean;

/**
 * Rows of the unsigned received-express list: waybill, route message, scan time, cities, remark
 * and, when the parcel was moved to another store, that store.
 */
public class MtComingUnSignedExpressAdapter extends BaseAdapter {
	Context context;
	List<MtComingExpressBean> expressList;
	OnUnSignedExpressActionListener actionListener;

	public MtComingUnSignedExpressAdapter(Context context, List<MtComingExpressBean> expressList) {
		this.context = context;
		this.expressList = expressList;
	}

	public void setActionListener(OnUnSignedExpressActionListener actionListener) {
		this.actionListener = actionListener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView shows nothing instead of failing.
		return expressList == null ? 0 : expressList.size();
	}

	/** Null for a position outside the list. */
	@Override
	public MtComingExpressBean getItem(int position) {
		if (expressList == null || position < 0 || position >= expressList.size()) {
			return null;
		}
		return expressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is filled in full on every call, visibilities included. Any field left
		// out would keep the value of the row it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hmt_mt_coming_express_item, parent, false);
		}
		// The ListView passes only positions from 0 to getCount()-1, so bean is non-null here.
		MtComingExpressBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.waybill_no_tv)).setText(bean.waybillNo);
		((TextView) convertView.findViewById(R.id.route_msg_tv)).setText(bean.routeMsg);
		((TextView) convertView.findViewById(R.id.scan_time_tv)).setText(bean.scanDateTime);
		((TextView) convertView.findViewById(R.id.city_tv)).setText(
				nonNull(bean.sourceCityName) + " - " + nonNull(bean.destCityName));
		TextView remarkView = (TextView) convertView.findViewById(R.id.remark_tv);
		// Visibility is set every time because rows are recycled. A null or empty remark hides the
		// line.
		remarkView.setVisibility(TextUtils.isEmpty(bean.remark) ? View.GONE : View.VISIBLE);
		remarkView.setText(bean.remark);
		TextView storeView = (TextView) convertView.findViewById(R.id.store_tv);
		// The store text is set even when the line is hidden, so a recycled row never keeps an old
		// store name.
		storeView.setVisibility(bean.isChangeStore() ? View.VISIBLE : View.GONE);
		storeView.setText(bean.store_name);
		// Only the signed list offers row actions.
		convertView.findViewById(R.id.action_layout).setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Maps null to "". For example, source "A" with a null destination gives "A - " rather than "A
	 * - null".
	 */
	static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
