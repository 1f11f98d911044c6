/*
 * Shows a waybill's route steps in reverse of list order, so the last element of the list is the
 * first row. getItem does the index reversal and getView reads through it, so both agree on which
 * step a position means. setData swaps the list without redrawing, so callers notify afterwards.
 */
package sf.syt.oversea.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.oversea.model.bean.ExpressRouteBean;

/**
 * Rows of a waybill route, latest step first (the route list holds the latest step last): the
 * step's message, place and scan time; the latest step is drawn selected.
 */
public class ExpressRouteAdapter extends BaseAdapter {
	private Context context;
	private List<ExpressRouteBean> routes;

	public ExpressRouteAdapter(Context context, List<ExpressRouteBean> routes) {
		this.context = context;
		// Null becomes an empty list so getCount and getItem need no null checks.
		this.routes = routes != null ? routes : new ArrayList<ExpressRouteBean>();
	}

	/**
	 * Shows this route from now on; null shows an empty route.
	 */
	public void setData(List<ExpressRouteBean> routes) {
		this.routes = routes != null ? routes : new ArrayList<ExpressRouteBean>();
	}

	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public Object getItem(int position) {
		// Maps position to the reversed index. With three steps, position 0 reads index 2 and
		// position 2 reads index 0.
		return routes.get(routes.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oversea_route_item, parent, false);
			holder = new ViewHolder();
			holder.messageView = (TextView) convertView.findViewById(R.id.route_msg);
			holder.addressView = (TextView) convertView.findViewById(R.id.route_address);
			holder.timeView = (TextView) convertView.findViewById(R.id.route_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Goes through getItem rather than the list so the row order matches the reversed
		// positions.
		ExpressRouteBean route = (ExpressRouteBean) getItem(position);
		holder.messageView.setText(route.getRouteMsg());
		holder.addressView.setText(route.getAddress());
		holder.timeView.setText(route.getScanDateTime());
		// Position 0 holds the last list element, the latest step. The other rows get
		// setSelected(false) so a recycled view loses its highlight.
		boolean latest = position == 0;
		holder.messageView.setSelected(latest);
		holder.timeView.setSelected(latest);
		return convertView;
	}

	static class ViewHolder {
		TextView messageView;
		TextView addressView;
		TextView timeView;
	}
}
