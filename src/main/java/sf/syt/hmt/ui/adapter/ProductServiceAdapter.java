package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

/**
 * One-line text rows: the product services, or the titles of a service's introduction pages. The
 * list is shared with the screen, which changes it in place.
 */
public class ProductServiceAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;

	public ProductServiceAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_service_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.service_name)).setText(getItem(position));
		return convertView;
	}
}
