/*
 * Builds the rows of a nearby-store result: each row view is inflated once from store_item, its
 * four text views are cached in a ViewHolder tag, and getView fills them from the Store that
 * getItem returns for the position.
 */
package com.sf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.parse.ServiceRangeByGPSParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores near a searched place: name, address, phone and distance per row. A null list shows
 * no rows.
 */
public class StoreAdapter extends ArrayAdapter<ServiceRangeByGPSParser.Result.Store> {

	private final Context context;

	public StoreAdapter(Context context, List<ServiceRangeByGPSParser.Result.Store> items) {
		// A null list is replaced by a new empty one, so ArrayAdapter always gets a list and
		// getCount returns 0.
		super(context, R.layout.store_item, items != null ? items
				: new ArrayList<ServiceRangeByGPSParser.Result.Store>());
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.store_item, parent, false);
			viewHolder.storeName = (TextView) convertView.findViewById(R.id.store_name);
			viewHolder.storeAddress = (TextView) convertView.findViewById(R.id.store_address);
			viewHolder.storePhone = (TextView) convertView.findViewById(R.id.store_phone);
			viewHolder.storeDistance = (TextView) convertView.findViewById(R.id.store_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ServiceRangeByGPSParser.Result.Store store = getItem(position);
		viewHolder.storeName.setText(store.getStoreName());
		viewHolder.storeAddress.setText(store.getStoreAddress());
		viewHolder.storePhone.setText(store.getPhone());
		// The phone line is hidden when the store has no phone (null or empty), so a row without
		// one takes no space; it is set both ways because row views are recycled.
		viewHolder.storePhone.setVisibility(TextUtils.isEmpty(store.getPhone()) ? View.GONE
				: View.VISIBLE);
		// The distance is shown after the lb_away_from_me label; with no distance the field is
		// emptied, so a recycled row does not keep another store's distance.
		viewHolder.storeDistance.setText(TextUtils.isEmpty(store.getDistance()) ? ""
				: context.getString(R.string.lb_away_from_me) + store.getDistance());
		return convertView;
	}

	private class ViewHolder {
		public TextView storeName;
		public TextView storeAddress;
		public TextView storePhone;
		public TextView storeDistance;
	}
}
