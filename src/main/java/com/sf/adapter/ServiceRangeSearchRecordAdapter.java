/*
 * Lists saved region search records; each is a ContentValues whose region key holds a Region
 * serialized as JSON. Every getView call parses that JSON with the shared Gson instance. It shows
 * province and city for country ids CN, HK and TW, and the province alone for any other id.
 */
package com.sf.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sf.activity.R;
import com.sf.bean.Region;

import java.util.List;

public class ServiceRangeSearchRecordAdapter extends
		ArrayAdapter<ContentValues> {

	private List<ContentValues> items;
	private Gson g = new Gson();
	private Context context;

	public ServiceRangeSearchRecordAdapter(Context context,
			List<ContentValues> items) {
		super(context, R.layout.service_range_search_record_item, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.service_range_search_record_item, null);
			viewHolder.record = (TextView) convertView
					.findViewById(R.id.record);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Parsing is repeated each time the row is bound; no parsed Region is kept between calls.
		Region r = g.fromJson(items.get(position).getAsString("region"),
				Region.class);
		// For example, province P and city C under CN display as P/C, while the same region under
		// another country id displays just P.
		if ("CN".equals(r.getCountryId()) || "HK".equals(r.getCountryId()) || "TW".equals(r.getCountryId()))
			viewHolder.record.setText(r.getProvince() + "/" + r.getCity());
		else
			viewHolder.record.setText(r.getProvince());
		return convertView;
	}

	private class ViewHolder{
		public TextView record;
	}
	
}
