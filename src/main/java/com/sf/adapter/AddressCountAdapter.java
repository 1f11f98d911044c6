/*
 * Lists County beans as rows of county names in address_list_item, using its own list rather than
 * the ArrayAdapter's. getCount returns that list's size, and getView fills a new row's
 * address_name view for each position.
 */
package com.sf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.bean.County;
import com.sf.parse.StoreParser;

import java.util.List;

public class AddressCountAdapter extends ArrayAdapter<StoreParser.Result.Store> {

	private LayoutInflater inflater;
	/**
	 * The list is held by reference and must not be null, because getCount calls size() on it.
	 */
	private List<County> counts;

	private class ViewHodler {
		private TextView addressTextView;
	}

	public AddressCountAdapter(Activity context, List<County> pro) {
		super(context, R.layout.address_list_item);
		inflater = context.getLayoutInflater();
		counts = pro;
	}

	@Override
	public int getCount() {
		return counts.size();
	}

	@Override
	public View getView(int position, View convertView,	ViewGroup parent) {
		ViewHodler viewHodler = null;

		// Always inflates a fresh row; the recycled view is never reused
		if (true) {
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.address_list_item, parent, false);
			viewHodler.addressTextView = (TextView) convertView.findViewById(R.id.address_name);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// The position must be below counts.size(), the count this adapter reports.
		viewHodler.addressTextView.setText(counts.get(position)
				.getCounty_name());

		return convertView;
	}

}
