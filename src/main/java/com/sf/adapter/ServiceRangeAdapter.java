/*
 * Lists the areas of a service-range answer as text rows, through ArrayAdapter with one ViewHolder
 * cached on each recycled row view.
 */
package com.sf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.parse.ServiceRangeByTextParser;

import java.util.List;

/**
 * One row per area of a service-range answer, showing the area's text.
 */
public class ServiceRangeAdapter extends ArrayAdapter<ServiceRangeByTextParser.Result.Area> {

	/**
	 * The same list handed to ArrayAdapter; getView reads rows from this reference, so it must
	 * stay in step with the adapter's own list.
	 */
	private final List<ServiceRangeByTextParser.Result.Area> items;
	private final Context context;

	public ServiceRangeAdapter(Context context, List<ServiceRangeByTextParser.Result.Area> items) {
		super(context, R.layout.service_range_item, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row view is inflated only when there is none to recycle; its TextView is found once
		// and kept in the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.service_range_item, parent,
					false);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.info.setText(items.get(position).getInfo());
		return convertView;
	}

	private class ViewHolder {
		public TextView info;
	}
}
