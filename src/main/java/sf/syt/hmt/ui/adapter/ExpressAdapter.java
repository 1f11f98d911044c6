/*
 * Binds sent-express beans into rows through a view holder and forwards each row's taps to one
 * listener. Favourite marks live only in this adapter's set, keyed by waybill number. Tapping the
 * star flips the entry, rebinds the list and then tells the listener the new state.
 */
package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sf.syt.hmt.model.bean.OutExpressResponseBean;

/**
 * Rows of the unsigned sent-express list: waybill, route message, cities and remark, with remark,
 * call and favourite buttons reported to the listener.
 */
public class ExpressAdapter extends BaseAdapter {
	private Context context;
	private List<OutExpressResponseBean.OutExpressBean> expressList;
	private ExpressAdapterListener listener;
	/** Waybill numbers marked favourite in this list. */
	private Set<String> favorites = new HashSet<String>();

	/**
	 * The list is kept, not copied, so changes to it show after notifyDataSetChanged.
	 */
	public ExpressAdapter(Context context, List<OutExpressResponseBean.OutExpressBean> expressList) {
		this.context = context;
		this.expressList = expressList;
	}

	public void setListener(ExpressAdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return expressList == null ? 0 : expressList.size();
	}

	@Override
	public OutExpressResponseBean.OutExpressBean getItem(int position) {
		return expressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On the first bind of a view, its children are looked up once and stored in the tag.
		// Recycled views reuse that holder instead of searching again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hmt_express_item, parent, false);
			holder = new ViewHolder();
			holder.waybillNo = (TextView) convertView.findViewById(R.id.waybill_no_tv);
			holder.routeMsg = (TextView) convertView.findViewById(R.id.route_msg_tv);
			holder.scanTime = (TextView) convertView.findViewById(R.id.scan_time_tv);
			holder.city = (TextView) convertView.findViewById(R.id.city_tv);
			holder.remark = (TextView) convertView.findViewById(R.id.remark_tv);
			holder.remarkButton = convertView.findViewById(R.id.remark_btn);
			holder.callButton = convertView.findViewById(R.id.call_btn);
			holder.favButton = (ImageView) convertView.findViewById(R.id.fav_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OutExpressResponseBean.OutExpressBean bean = getItem(position);
		holder.waybillNo.setText(bean.waybillNo);
		holder.routeMsg.setText(bean.routeMsg);
		holder.scanTime.setText(bean.scanDateTime);
		holder.city.setText(nonNull(bean.sourceCityName) + " - " + nonNull(bean.destCityName));
		// Visibility is set in both branches because the view may be recycled from a row that had
		// a remark.
		if (TextUtils.isEmpty(bean.remark)) {
			holder.remark.setVisibility(View.GONE);
		} else {
			holder.remark.setVisibility(View.VISIBLE);
			holder.remark.setText(bean.remark);
		}
		// fav is captured at bind time and the star handler flips from that value. It stays
		// correct because each tap calls notifyDataSetChanged, and the rebind captures the new
		// state.
		final boolean fav = favorites.contains(bean.waybillNo);
		holder.favButton.setSelected(fav);

		// A row tap opens the waybill (the fragment's list click counts a header row this list has not).
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(bean);
				}
			}
		});
		holder.remarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRemarks(bean);
				}
			}
		});
		holder.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCall(bean);
				}
			}
		});
		holder.favButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mark is keyed by waybill number, so two rows sharing a number share one
				// mark.
				if (fav) {
					favorites.remove(bean.waybillNo);
				} else {
					favorites.add(bean.waybillNo);
				}
				// The list is rebound, which updates the star, before the listener is told.
				notifyDataSetChanged();
				if (listener != null) {
					// The listener gets the new state, so tapping an unmarked row reports true.
					listener.onFav(bean, !fav);
				}
			}
		});
		return convertView;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Holds the child views of one row and is kept in that row's tag.
	 */
	static class ViewHolder {
		TextView waybillNo;
		TextView routeMsg;
		TextView scanTime;
		TextView city;
		TextView remark;
		View remarkButton;
		View callButton;
		ImageView favButton;
	}
}
