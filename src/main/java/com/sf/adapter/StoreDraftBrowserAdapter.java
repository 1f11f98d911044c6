/*
 * Lists saved order drafts, labelling each row with the name and city of the draft's first
 * receiver. Rows are reused through a tag-held holder. getCount reads the constructor's list
 * directly, so that list must be non-null.
 */
package com.sf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.bean.OrderDraft;
import com.sf.parse.PeopleListParser;

import java.util.List;

public class StoreDraftBrowserAdapter extends ArrayAdapter<OrderDraft> {

	private List<OrderDraft> items;

	private Context context;

	public StoreDraftBrowserAdapter(Context context, List<OrderDraft> items) {
		super(context, R.layout.store_draft_item, items);
		this.items = items;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.store_draft_item, null);
			viewHolder.homeItemStoreName = (TextView) convertView.findViewById(R.id.homeItemStoreName);
			viewHolder.homeItemOrderCity = (TextView) convertView.findViewById(R.id.homeItemOrderCity);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OrderDraft d = items.get(position);

		// Every draft needs at least one receiver, because an empty receiver list makes get(0)
		// throw and the row cannot be built. Receivers after the first are not shown.
		viewHolder.homeItemStoreName.setText(d.getReceivers().get(0).getName());
		viewHolder.homeItemOrderCity.setText(d.getReceivers().get(0).getCity_name());

		return convertView;
	}

	private class ViewHolder {
		private TextView homeItemStoreName, homeItemOrderCity;
	}

}
