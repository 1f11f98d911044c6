/*
 * Shows a waybill's route steps in reverse list order by mapping each display position to the
 * mirrored list index in getItem, which getView also uses. Position 0 therefore holds the last
 * list entry, and its route_latest view is marked selected. setData swaps the list without
 * notifying, so notifyDataSetChanged has to follow it for the list to redraw.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.bean.ExpressRouteBean;

/**
 * The route steps of a waybill, newest first: time, step text and place. The newest step is
 * marked.
 */
public class ExpressRouteAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Never null; replaced wholesale by setData.
	 */
	private List<ExpressRouteBean> routes;

	public ExpressRouteAdapter(Context context, List<ExpressRouteBean> routes) {
		this.context = context;
		this.routes = routes != null ? routes : new ArrayList<ExpressRouteBean>();
	}

	public void setData(List<ExpressRouteBean> routes) {
		this.routes = routes != null ? routes : new ArrayList<ExpressRouteBean>();
	}

	@Override
	public int getCount() {
		return routes.size();
	}

	/**
	 * The server lists the steps oldest first; rows show them newest first.
	 */
	@Override
	public ExpressRouteBean getItem(int position) {
		// With three steps, position 0 reads index 2 and position 2 reads index 0; positions
		// outside 0..size-1 fall outside the list and throw.
		return routes.get(routes.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.express_route_item, parent, false);
		}
		ExpressRouteBean route = getItem(position);
		((TextView) convertView.findViewById(R.id.route_time)).setText(route.getScanDateTime());
		((TextView) convertView.findViewById(R.id.route_msg)).setText(route.getRouteMsg());
		((TextView) convertView.findViewById(R.id.route_address)).setText(route.getAddress());
		// Set true or false on each bind so only the top row keeps the mark when rows are
		// recycled.
		convertView.findViewById(R.id.route_latest).setSelected(position == 0);
		return convertView;
	}
}
