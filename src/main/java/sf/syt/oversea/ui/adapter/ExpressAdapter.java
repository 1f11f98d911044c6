/*
 * Binds outgoing express rows from a caller-owned list. Three kinds of tap, on the whole row, on
 * the remark button and on the call button, go to one AdapterListener set by setAdapterListener.
 * The listener is read when the tap happens, not when the row is bound, so it may be set or
 * replaced after the list is shown. Until it is set, taps do nothing.
 */
package sf.syt.oversea.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.oversea.model.bean.OutExpressResponseBean.OutExpressBean;

/**
 * Rows of the unsigned outgoing express list: waybill number, latest route message and time,
 * source and destination city and the remark, with remark and call buttons that report to the
 * adapter listener.
 */
public class ExpressAdapter extends BaseAdapter {
	private Context context;
	private List<OutExpressBean> expresses;
	private AdapterListener listener;

	public ExpressAdapter(Context context, List<OutExpressBean> expresses) {
		this.context = context;
		this.expresses = expresses;
	}

	public void setAdapterListener(AdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are not reached for it.
		return expresses != null ? expresses.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return expresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oversea_out_express_item, parent, false);
			holder = new ViewHolder();
			holder.waybillNoView = (TextView) convertView.findViewById(R.id.waybill_no);
			holder.routeView = (TextView) convertView.findViewById(R.id.route_msg);
			holder.timeView = (TextView) convertView.findViewById(R.id.scan_time);
			holder.cityView = (TextView) convertView.findViewById(R.id.source_dest_city);
			holder.remarkView = (TextView) convertView.findViewById(R.id.remark);
			holder.remarkButton = (ImageView) convertView.findViewById(R.id.remark_btn);
			holder.callButton = (ImageView) convertView.findViewById(R.id.call_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listeners below capture the bean of this position. They are replaced
		// on every bind, so a recycled row never reports the express it showed before.
		final OutExpressBean bean = expresses.get(position);
		holder.waybillNoView.setText(bean.waybillNo);
		holder.routeView.setText(bean.routeMsg);
		holder.timeView.setText(bean.scanDateTime);
		// cityText turns a missing city into empty text, so a row with no destination shows the
		// source followed by " - ".
		holder.cityView.setText(cityText(bean.sourceCityName) + " - " + cityText(bean.destCityName));
		// Visibility is set in both branches because a recycled row may still hide or show the
		// remark of its previous express.
		if (TextUtils.isEmpty(bean.remark)) {
			holder.remarkView.setVisibility(View.GONE);
		} else {
			holder.remarkView.setVisibility(View.VISIBLE);
			holder.remarkView.setText(bean.remark);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(bean);
				}
			}
		});
		holder.remarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRemarks(bean);
				}
			}
		});
		holder.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCall(bean);
				}
			}
		});
		return convertView;
	}

	/**
	 * Turns null into empty text, so the city line never shows the word null.
	 */
	private static String cityText(String city) {
		return city != null ? city : "";
	}

	static class ViewHolder {
		TextView waybillNoView;
		TextView routeView;
		TextView timeView;
		TextView cityView;
		TextView remarkView;
		View remarkButton;
		View callButton;
	}
}
