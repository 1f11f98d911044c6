/*
 * Renders CarriageHistory entries as carriage_item rows showing sender, receiver, an optional
 * goods class and the weight with its unit. Rows are recycled through a CarriageListClass holder
 * stored as the view tag. The labels come from the goodsType and weightUnit string arrays, chosen
 * by whether a code is "0" or something else.
 */
package com.sf.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.bean.CarriageHistory;

import java.util.List;

public class CarriageAdapter extends ArrayAdapter<CarriageHistory> {
	private Activity context;
	private List<CarriageHistory> list;
	private String[] args;
	private View item;

	public CarriageAdapter(Context context, ListView lv,
			List<CarriageHistory> list) {
		super(context, R.layout.carriage_item, list);
		// The context must be an Activity, or this cast throws; getView takes its layout inflater
		// from it.
		this.context = (Activity) context;
		this.list = list;
		// Goods-type labels are loaded once here, while the weightUnit labels are read again on
		// every getView call.
		args = context.getResources().getStringArray(R.array.goodsType);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarriageListClass cl;
		item = convertView;
		if (item == null) {
			item = context.getLayoutInflater().inflate(R.layout.carriage_item,
					parent, false);
			cl = new CarriageListClass();
			cl.layClass = (LinearLayout) item.findViewById(R.id.layClass);
			cl.item_send = (TextView) item.findViewById(R.id.item_send);
			cl.item_receive = (TextView) item.findViewById(R.id.item_receive);
			cl.item_class = (TextView) item.findViewById(R.id.item_class);
			cl.item_goodsweight = (TextView) item
					.findViewById(R.id.item_goodsweight);
			item.setTag(cl);
		} else {
			cl = (CarriageListClass) item.getTag();
		}
		cl.item_send.setText(list.get(position).getSend());
		cl.item_receive.setText(list.get(position).getRece());
		// An empty type hides the class row. Any other type, null included, shows it: "0" gives
		// args[0] and anything else gives args[1]. If the array or its first two entries are null,
		// the row keeps whatever visibility it had.
		if (!"".equals(list.get(position).getType())) {
			if (null!=args&&null!=args[0]&&null!=args[1]) {
				if ("0".equals(list.get(position).getType())) {
					cl.item_class.setText(args[0]);
				} else {
					cl.item_class.setText(args[1]);
				}
				cl.layClass.setVisibility(View.VISIBLE);
			}
		} else {
			cl.layClass.setVisibility(View.GONE);
		}
		String[] str = context.getResources().getStringArray(R.array.weightUnit);
		// Only "0" selects the first unit label. For example, weight 5 with unit "1" shows "5 "
		// followed by weightUnit[1].
		if ("0".equals(list.get(position).getUnit())) {
			cl.item_goodsweight.setText(list.get(position).getWeight() + " "
					+ str[0]);
		} else {
			cl.item_goodsweight.setText(list.get(position).getWeight() + " "
					+ str[1]);
		}
		return item;
	}

	private class CarriageListClass {
		private LinearLayout layClass;
		private TextView item_send;
		private TextView item_receive;
		private TextView item_class;
		private TextView item_goodsweight;
	}
}
