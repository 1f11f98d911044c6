/*
 * Binds signed sent parcels to rows showing the waybill, route message, scan time, cities and an
 * optional remark. Each bind gives the delete button a new click handler that holds that row's
 * bean. A recycled row therefore reports the item it shows now. The listener is read when the
 * button is clicked, so it can be set after rows exist; with no listener, a click does nothing.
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

import sf.syt.hmt.model.bean.OutExpressResponseBean;

/**
 * Rows of the signed sent-express list: waybill, route message, cities and remark, with a delete
 * button reported to the listener.
 */
public class SignedExpressAdapter extends BaseAdapter {
	private Context context;
	private List<OutExpressResponseBean.OutExpressBean> expressList;
	/**
	 * May be null. Clicks are then ignored.
	 */
	private SignedExpressListener listener;

	public SignedExpressAdapter(Context context, List<OutExpressResponseBean.OutExpressBean> expressList) {
		this.context = context;
		this.expressList = expressList;
	}

	public void setListener(SignedExpressListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return expressList == null ? 0 : expressList.size();
	}

	@Override
	public OutExpressResponseBean.OutExpressBean getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list, so callers must stay
		// below getCount.
		return expressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hmt_signed_express_item, parent, false);
		}
		// Final so that the delete handler below can capture this row's bean.
		final OutExpressResponseBean.OutExpressBean express = getItem(position);
		((TextView) convertView.findViewById(R.id.waybill_no_tv)).setText(express.waybillNo);
		((TextView) convertView.findViewById(R.id.route_msg_tv)).setText(express.routeMsg);
		((TextView) convertView.findViewById(R.id.scan_time_tv)).setText(express.scanDateTime);
		((TextView) convertView.findViewById(R.id.city_tv)).setText(
				nonNull(express.sourceCityName) + " - " + nonNull(express.destCityName));
		TextView remarkView = (TextView) convertView.findViewById(R.id.remark_tv);
		// A null or empty remark hides the line. Visibility is reset on every bind because rows
		// are recycled.
		remarkView.setVisibility(TextUtils.isEmpty(express.remark) ? View.GONE : View.VISIBLE);
		remarkView.setText(express.remark);
		// The handler is replaced on each bind. This ties a recycled button to the item currently
		// shown, not to the item it was first bound to.
		convertView.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDeleteClick(express);
				}
			}
		});
		return convertView;
	}

	/**
	 * A null city becomes "". For example, a null source and destination "B" gives " - B".
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
