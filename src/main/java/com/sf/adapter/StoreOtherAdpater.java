package com.sf.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * The single "search other stores" row under the followed and nearby stores of the store
 * pickers; its screen opens the store search when the row is clicked.
 */
public class StoreOtherAdpater extends BaseAdapter {

	private final Activity activity;

	public StoreOtherAdpater(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return activity.getString(R.string.sf_store_search);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : null;
		if (row == null) {
			row = new TextView(activity);
			int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		row.setText(R.string.sf_store_search);
		return row;
	}
}
