/*
 * Lists product price options with a type name, freight, maximum weight and an icon chosen by the
 * row's position. The constructor casts the context to Activity to take its inflater. The list is
 * used directly, so it must be non-null before getCount is called. Rows are reused through a
 * tag-held holder.
 */
package com.sf.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.parse.ProductTypeParser;

import java.util.List;

public class ShipmentStyleListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ProductTypeParser.Result.ProPrice> list;

	public ShipmentStyleListAdapter(Context mContext,
			List<ProductTypeParser.Result.ProPrice> prolist) {
		this.context = mContext;
		inflater = ((Activity) context).getLayoutInflater();
		this.list = prolist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (null == convertView) {
			hodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.shipment_style_pop_item,
					parent, false);

			hodler.storeStyle = (TextView) convertView
					.findViewById(R.id.store_style);
			hodler.storePrice = (TextView) convertView
					.findViewById(R.id.store_price);
			hodler.storeStyleImageUrl = (ImageView) convertView
					.findViewById(R.id.store_style_image_url);
			hodler.storeweight = (TextView) convertView.findViewById(R.id.store_weight);

			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		hodler.storeStyle.setText(list.get(position).getCargoTypeName());
		// Freight gets a fixed label and a currency suffix, and weight gets a prefix and a KG
		// suffix; each is built by concatenating the raw getter value.
		hodler.storePrice.setText("运费"+list.get(position).getDestFreight()+"元");
		hodler.storeweight.setText("最高"+list.get(position).getWeight()+"KG");
		// The icon depends on the position, not the item: positions 0, 1 and anything past 4 get
		// handy, 2 gets small_box, 3 middle_box and 4 big_box. Reordering the list therefore
		// changes which option shows which box.
		switch (position) {
		case 0:
			hodler.storeStyleImageUrl.setImageResource(R.drawable.handy);
			break;
		case 1:
			hodler.storeStyleImageUrl.setImageResource(R.drawable.handy);
			break;
		case 2:
			hodler.storeStyleImageUrl.setImageResource(R.drawable.small_box);
			break;
		case 3:
			hodler.storeStyleImageUrl.setImageResource(R.drawable.middle_box);
			break;
		case 4:
			hodler.storeStyleImageUrl.setImageResource(R.drawable.big_box);
			break;
		default:
			hodler.storeStyleImageUrl.setImageResource(R.drawable.handy);
			break;
		}
		return convertView;
	}

	private class ViewHodler {
		protected TextView storeStyle;
		protected TextView storePrice;
		protected ImageView storeStyleImageUrl;
		protected TextView storeweight;
	}

}
