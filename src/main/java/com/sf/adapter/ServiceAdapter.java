/*
 * Shows each service's title in a single-text row, reusing recycled rows through a tag-held
 * holder. The context must be an Activity, because the constructor casts it to reach its layout
 * inflater.
 */
package com.sf.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.parse.ServiceListPaser;

import java.util.List;

public class ServiceAdapter extends ArrayAdapter<ServiceListPaser.Result.Service> {

	private List<ServiceListPaser.Result.Service> list;
	private Activity context;
	private View item;

	public ServiceAdapter(Context context, ListView lv,
			List<ServiceListPaser.Result.Service> list) {
		super(context, R.layout.service_item, list);
		this.context = (Activity) context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceListClass serviceListClass;
		// The field is reassigned on every call, so it only holds the row most recently returned.
		item = convertView;
		if (item == null) {
			// Passing the parent with attachToRoot false lets the row take the parent's layout
			// parameters without being added to it.
			item = context.getLayoutInflater().inflate(R.layout.service_item,
					parent, false);
			serviceListClass = new ServiceListClass();
			serviceListClass.title = (TextView) item.findViewById(R.id.title);
			item.setTag(serviceListClass);
		} else {
			serviceListClass = (ServiceListClass) item.getTag();
		}

		serviceListClass.title.setText(list.get(position).getTitle());
		return item;
	}

	private class ServiceListClass {
		private TextView title;
	}
}
