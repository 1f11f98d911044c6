/*
 * Shows the people on an order as list rows. Position 0 is the sender and every later position is
 * a receiver. getView reuses a recycled row when one is given, or else inflates order_detail_item
 * and caches its subviews in a ViewHolder tag. It then sets the row's role and section visibility
 * from the position, fills name, phone and address, and fills or hides the shipment details
 * according to the app locale.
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
import com.sf.parse.OrderDetailParser;
import com.sf.tools.LocaleHelper;

import java.util.List;

public class OrderDetailAdapter extends ArrayAdapter<OrderDetailParser.Result.People> {

	/**
	 * The same list is also given to the superclass, so the row count and getItem follow this
	 * list.
	 */
	private List<OrderDetailParser.Result.People> items;
	private Context context;

	public OrderDetailAdapter(Context context, List<OrderDetailParser.Result.People> items) {
		super(context, R.layout.order_detail_item, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row can be recycled, so a new one is built. Otherwise the
		// holder saved in the row's tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_detail_item, null);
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
			viewHolder.order_info_content = (LinearLayout) convertView
					.findViewById(R.id.order_info_content);
			viewHolder.order_info_value = (LinearLayout) convertView
					.findViewById(R.id.order_info_value);
			viewHolder.order_info_remark = (LinearLayout) convertView
					.findViewById(R.id.order_info_remark);
			viewHolder.order_type = (TextView) convertView
					.findViewById(R.id.order_type);
			viewHolder.order_weight = (TextView) convertView
					.findViewById(R.id.order_weight);
			viewHolder.order_content = (TextView) convertView
					.findViewById(R.id.order_content);
			viewHolder.order_value = (TextView) convertView
					.findViewById(R.id.order_value);
			viewHolder.value_remark = (TextView) convertView
					.findViewById(R.id.value_remark);
			viewHolder.descriptionObjectInfo = (TextView) convertView
					.findViewById(R.id.description_object_info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rows after the first drop the title and are labelled as receivers. Their shipment
		// sections are shown.
		if (position > 0) {
			viewHolder.label.setVisibility(View.GONE);
			viewHolder.senderOrReceiver.setText(R.string.lb_receiver);

			viewHolder.order_info_type.setVisibility(View.VISIBLE);
			viewHolder.order_info_weight.setVisibility(View.VISIBLE);
			viewHolder.order_info_content.setVisibility(View.VISIBLE);
			viewHolder.order_info_value.setVisibility(View.VISIBLE);
			viewHolder.order_info_remark.setVisibility(View.VISIBLE);
			viewHolder.descriptionObjectInfo.setVisibility(View.VISIBLE);
		} else {
			// The first row gets the title and the sender label, and its shipment sections are
			// hidden. Both branches set every visibility because a recycled row may come from the
			// other kind of position.
			viewHolder.label.setVisibility(View.VISIBLE);
			viewHolder.senderOrReceiver.setText(R.string.lb_sender);

			viewHolder.order_info_type.setVisibility(View.GONE);
			viewHolder.order_info_weight.setVisibility(View.GONE);
			viewHolder.order_info_content.setVisibility(View.GONE);
			viewHolder.order_info_value.setVisibility(View.GONE);
			viewHolder.order_info_remark.setVisibility(View.GONE);
			viewHolder.descriptionObjectInfo.setVisibility(View.GONE);
		}

		// Contact fields are set for every position, including the sender.
		OrderDetailParser.Result.People p = items.get(position);
		viewHolder.name.setText(p.getName());
		viewHolder.phone.setText(p.getPhone());
		viewHolder.address.setText(p.getAddress());
		// Shipment details are filled in unless the locale is "CN", where they are hidden
		String country = LocaleHelper.getSFLocale(context).toString();
		// This check runs after the position block so that, under "CN", it hides the sections
		// again even on receiver rows. Outside "CN", the detail text is set on the first row too,
		// but that row's sections stay hidden.
		if (!"CN".equals(country)) {
			viewHolder.order_type.setText(p.getDelivery_type());
			viewHolder.order_weight.setText(p.getWeight());
			viewHolder.order_content.setText(p.getCons_name());
			viewHolder.order_value.setText(p.getDelivery_value());
			viewHolder.value_remark.setText(p.getRemark());
		} else {
			viewHolder.descriptionObjectInfo.setVisibility(View.GONE);
			viewHolder.order_info_type.setVisibility(View.GONE);
			viewHolder.order_info_weight.setVisibility(View.GONE);
			viewHolder.order_info_content.setVisibility(View.GONE);
			viewHolder.order_info_value.setVisibility(View.GONE);
			viewHolder.order_info_remark.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches one row's subviews, including the containers whose visibility depends on position and
	 * locale, so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public TextView label;
		public TextView senderOrReceiver;
		public TextView name;
		public TextView phone;
		public TextView address;

		public LinearLayout order_info_type;
		public LinearLayout order_info_weight;
		public LinearLayout order_info_content;
		public LinearLayout order_info_value;
		public LinearLayout order_info_remark;

		public TextView order_type;
		public TextView order_weight;
		public TextView order_content;
		public TextView order_value;
		public TextView value_remark;
		public TextView descriptionObjectInfo;
	}

}
