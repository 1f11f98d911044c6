/*
 * Lists Draft beans as draft_item rows showing a receiver summary and the draft's short date. Rows
 * are recycled through a ViewHolder kept as the view tag. The receiver text depends on how many
 * receivers the draft has.
 */
package com.sf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.bean.Draft;
import com.sf.parse.PeopleListParser;

import java.util.List;

public class DraftBrowserAdapter extends ArrayAdapter<Draft> {

	private Context context;
	private List<Draft> items;

	public DraftBrowserAdapter(Context context, List<Draft> items) {
		super(context, R.layout.draft_item, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated, and its two text views cached, only when no recycled view is
		// passed in; otherwise the cached holder is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.draft_item, null);
			viewHolder.receiver = (TextView)convertView.findViewById(R.id.receiver);
			viewHolder.date = (TextView)convertView.findViewById(R.id.date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Draft d = items.get(position);
		// No receivers clears the text, and one or two show their names separated by a space. More
		// show the first two names, then the etc string, the total count and the person_unit
		// string; for example, five receivers give the two names followed by etc, "5" and the
		// unit.
		switch (d.getReceivers().size()) {
		case 0:
			viewHolder.receiver.setText("");
			break;
		case 1:
			viewHolder.receiver.setText(d.getReceivers().get(0).getName());
			break;
		case 2:
			viewHolder.receiver.setText(d.getReceivers().get(0).getName() + " "
						+ d.getReceivers().get(1).getName());
			break;
		default:
				viewHolder.receiver.setText(d.getReceivers().get(0).getName() + " "
						+ d.getReceivers().get(1).getName() + context.getString(R.string.etc) + d.getReceivers().size() + context.getString(R.string.person_unit));
		}
		viewHolder.date.setText(d.getShortDate());
		return convertView;
	}
	private class ViewHolder {
		private TextView receiver;
		private TextView date;
	}

}
