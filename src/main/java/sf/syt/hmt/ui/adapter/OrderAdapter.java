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

import sf.syt.hmt.model.bean.MyOrderBean;

/**
 * Order list rows: order number, order time, waybill number and the status text. The list is
 * shared with the fragment, which changes it in place.
 */
public class OrderAdapter extends BaseAdapter {
	Context context;
	List<MyOrderBean> orders;

	public OrderAdapter(Context context, List<MyOrderBean> orders) {
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public MyOrderBean getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hmt_order_item, parent, false);
		}
		MyOrderBean order = getItem(position);
		((TextView) convertView.findViewById(R.id.order_no_tv)).setText(order.orderNo);
		((TextView) convertView.findViewById(R.id.order_time_tv)).setText(order.orderTm);
		TextView waybillView = (TextView) convertView.findViewById(R.id.waybill_no_tv);
		waybillView.setText(TextUtils.isEmpty(order.waybillNo)
				? context.getString(R.string.no_delivery_number) : order.waybillNo);
		((TextView) convertView.findViewById(R.id.order_status_tv)).setText(statusText(order));
		// Only the unfinished list offers cancelling.
		convertView.findViewById(R.id.cancel_order_btn).setVisibility(View.GONE);
		return convertView;
	}

	/** The same status texts as the order detail screen; "" for a status without text. */
	String statusText(MyOrderBean order) {
		if (order.isOrderedState()) {
			return context.getString(R.string.have_orders);
		} else if (order.isReceivedState()) {
			return context.getString(R.string.recipiented);
		} else if (order.isCanceledState()) {
			return context.getString(R.string.canceled_state);
		} else if (order.isSigned()) {
			return context.getString(R.string.signed);
		}
		return "";
	}
}
