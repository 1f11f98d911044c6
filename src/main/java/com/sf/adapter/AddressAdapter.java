/*
 * Shows a list of Province beans as rows of province names, using its own list instead of the
 * ArrayAdapter's backing list. getCount reads that list's size, and getView builds a new
 * address_list_item row for each position and writes the name into its address_name view.
 */
package com.sf.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.bean.Province;
import com.sf.parse.StoreParser;

import java.util.List;

public class AddressAdapter extends ArrayAdapter<StoreParser.Result.Store> {
	private LayoutInflater inflater;
	private List<Province> province;

	private class ViewHodler {
		private TextView addressTextView;
	}

	public AddressAdapter(Activity context, List<Province> pro) {
		super(context, R.layout.address_list_item);
		inflater = context.getLayoutInflater();
		// The caller's list object itself is stored, so getCount reports its current size on every
		// call and fails if it is null.
		province = pro;
	}

	@Override
	public int getCount() {
		Log.e("debug", "getCount:" + province.size());
		return province.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler = null;

		// Always inflates a fresh row; the recycled view is never reused
		if (true) {
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.address_list_item, parent,
					false);
			viewHodler.addressTextView = (TextView) convertView
					.findViewById(R.id.address_name);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// The position indexes the province list directly, so it must stay below the size getCount
		// returned.
		viewHodler.addressTextView.setText(province.get(position)
				.getProvince_name());

		return convertView;
	}
}
