/*
 * Shows the sender and receivers of a store order as list rows. The first position is the sender
 * and later positions are receivers. getView recycles or inflates an order_store_detail_item row
 * with a ViewHolder tag. It toggles the title and shipment sections by position, fills contact
 * details, and for receivers only adds the cargo name and count from the waybill message.
 */
package com.sf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.parse.OrderStoreDetailParser;

import java.util.List;

public class OrderStoreDetailAdapter extends ArrayAdapter<OrderStoreDetailParser.Result.People> {

	private List<OrderStoreDetailParser.Result.People> items;
	private Context context;

	public OrderStoreDetailAdapter(Context context, List<OrderStoreDetailParser.Result.People> items) {
		super(context, R.layout.order_detail_item, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Rows built here hold their subviews in the holder tag, which later calls read when
			// the row is recycled.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_store_detail_item, null);
			// 标题
			viewHolder.label = (TextView) convertView.findViewById(R.id.label);

			viewHolder.senderOrReceiver = (TextView) convertView
					.findViewById(R.id.sender_or_receiver);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);

			viewHolder.order_info_type = (LinearLayout) convertView
					.findViewById(R.id.order_info_type);
			viewHolder.order_info_weight = (LinearLayout) convertView
					.findViewById(R.id.order_info_weight);
			viewHolder.orderShipmentName = (TextView) convertView
					.findViewById(R.id.shipment_name);
			viewHolder.ordernum = (TextView) convertView
					.findViewById(R.id.order_num);
			viewHolder.descriptionObjectInfo = (TextView) convertView
					.findViewById(R.id.description_object_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Receivers hide the title and show the shipment sections, and the sender does the
		// reverse. Both ways are set so that a recycled row is reset.
		if (position > 0) {
			viewHolder.label.setVisibility(View.GONE);
			viewHolder.senderOrReceiver.setText(R.string.lb_receiver);
			viewHolder.order_info_type.setVisibility(View.VISIBLE);
			viewHolder.order_info_weight.setVisibility(View.VISIBLE);
			viewHolder.descriptionObjectInfo.setVisibility(View.VISIBLE);
		} else {
			viewHolder.label.setVisibility(View.VISIBLE);
			viewHolder.senderOrReceiver.setText(R.string.lb_sender);

			viewHolder.order_info_type.setVisibility(View.GONE);
			viewHolder.order_info_weight.setVisibility(View.GONE);
			viewHolder.descriptionObjectInfo.setVisibility(View.GONE);
		}

		OrderStoreDetailParser.Result.People p = items.get(position);
		viewHolder.name.setText(p.getContactName());
		viewHolder.phone.setText(p.getPhone());
		// Province, city and address are joined with no separator. For example, "A", "B" and "C"
		// display as "ABC".
		viewHolder.address.setText(p.getProvince() + p.getCity()
				+ p.getAddress());
		// Only receivers have waybill data read, so the sender row never calls getWayBillMsg.
		if (!(position == 0)) {
			viewHolder.orderShipmentName.setText(p.getWayBillMsg().getCargo());
			viewHolder.ordernum.setText(p.getWayBillMsg().getCargoNum());
		}
		return convertView;
	}

	/**
	 * Keeps the row's subviews found once at inflation.
	 */
	private class ViewHolder {
		public TextView label;
		public TextView senderOrReceiver;
		public TextView name;
		public TextView phone;
		public TextView address;

		public LinearLayout order_info_type;
		public LinearLayout order_info_weight;

		public TextView orderShipmentName;
		public TextView ordernum;
		public TextView descriptionObjectInfo;
	}

}
