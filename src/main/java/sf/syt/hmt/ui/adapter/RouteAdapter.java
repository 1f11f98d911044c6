package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.hmt.model.bean.ExpressRouteBean;

/**
 * Route steps of a waybill, latest first: message, place and scan time. The list (oldest first,
 * as the server sends it) is shared with the screen.
 */
public class RouteAdapter extends BaseAdapter {
	private Context context;
	private List<ExpressRouteBean> routes;

	public RouteAdapter(Context context, List<ExpressRouteBean> routes) {
		this.context = context;
		this.routes = routes;
	}

	/** Shows this route list (oldest step first). */
	public void setData(List<ExpressRouteBean> routes) {
		this.routes = routes;
	}

	@Override
	public int getCount() {
		return routes == null ? 0 : routes.size();
	}

	@Override
	public ExpressRouteBean getItem(int position) {
		return routes.get(routes.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hmt_route_item, parent, false);
		}
		ExpressRouteBean route = getItem(position);
		((TextView) convertView.findViewById(R.id.route_msg_tv)).setText(route.getRouteMsg());
		((TextView) convertView.findViewById(R.id.route_address_tv)).setText(route.getAddress());
		((TextView) convertView.findViewById(R.id.route_time_tv)).setText(route.getScanDateTime());
		// The latest step is marked.
		convertView.findViewById(R.id.route_latest_img).setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
