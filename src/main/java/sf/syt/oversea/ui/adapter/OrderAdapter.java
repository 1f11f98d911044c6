/*
 * Binds order rows from a caller-owned list and reports two actions to an OrderItemListener: a tap
 * on a real waybill number, and the choice made in the menu opened by the more button. The more
 * button shows only when a listener is set, the order may still be cancelled and the context is a
 * FragmentActivity. That last check is needed because the menu is a fragment shown through the
 * activity's fragment manager. The listener decides the button at bind time, so setItemListener
 * has to come before the rows are drawn or be followed by a notify.
 */
package sf.syt.oversea.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.oversea.model.bean.MyOrderBean;
import sf.syt.oversea.ui.view.OrderUnFinishedMoreFragment;

/**
 * Rows of an order list: order number, order time, state and waybill number. With an item
 * listener set, an order that may still be cancelled gets a "more" button whose menu reports to
 * the listener, and a tap on the waybill number is reported too.
 */
public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<MyOrderBean> orders;
	private OrderItemListener itemListener;

	public OrderAdapter(Context context, List<MyOrderBean> orders) {
		this.context = context;
		this.orders = orders;
	}

	public void setItemListener(OrderItemListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oversea_order_item, parent, false);
			holder = new ViewHolder();
			holder.orderNoView = (TextView) convertView.findViewById(R.id.order_no);
			holder.timeView = (TextView) convertView.findViewById(R.id.order_time);
			holder.statusView = (TextView) convertView.findViewById(R.id.order_status);
			holder.waybillNoView = (TextView) convertView.findViewById(R.id.waybill_no);
			holder.moreButton = (ImageView) convertView.findViewById(R.id.more_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyOrderBean order = orders.get(position);
		holder.orderNoView.setText(order.orderNo);
		holder.timeView.setText(order.orderTm);
		holder.statusView.setText(statusText(order));
		// An order with no waybill shows the no-number text instead, and the tap below then
		// reports nothing.
		holder.waybillNoView.setText(TextUtils.isEmpty(order.waybillNo)
				? context.getString(R.string.no_delivery_number) : order.waybillNo);
		holder.waybillNoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the waybill again at tap time, so the placeholder text is never reported
				// as a waybill number.
				if (itemListener != null && !TextUtils.isEmpty(order.waybillNo)) {
					itemListener.onExpressCodeFetched(order);
				}
			}
		});
		// Both branches set visibility and the click listener, so a recycled row cannot keep the
		// button or the menu of an order shown before.
		if (itemListener != null && order.isCanCancelOrder() && context instanceof FragmentActivity) {
			holder.moreButton.setVisibility(View.VISIBLE);
			holder.moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderUnFinishedMoreFragment.newInstance(order, itemListener)
							.show(((FragmentActivity) context).getSupportFragmentManager(), "order_more");
				}
			});
		} else {
			holder.moreButton.setVisibility(View.GONE);
			holder.moreButton.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * The first matching state wins in this order, so an order that is both cancelled and signed
	 * shows as cancelled. No matching state gives empty text.
	 */
	private String statusText(MyOrderBean order) {
		if (order.isCanceledState()) {
			return context.getString(R.string.canceled_state);
		} else if (order.isSigned()) {
			return context.getString(R.string.signed);
		} else if (order.isReceivedState()) {
			return context.getString(R.string.recipiented);
		} else if (order.isOrderedState()) {
			return context.getString(R.string.have_orders);
		}
		return "";
	}

	static class ViewHolder {
		TextView orderNoView;
		TextView timeView;
		TextView statusView;
		TextView waybillNoView;
		View moreButton;
	}
}
