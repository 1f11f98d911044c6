/*
 * Binds signed outgoing express rows from a caller-owned list and reports two kinds of action to
 * an ExpressItemListener: each change of a row's star, and the action chosen in a more menu. The
 * menu is a fragment shown through the FragmentActivity's fragment manager and handed the
 * listener, so it reports straight to the listener rather than through the adapter. The listener
 * is read at tap time, so it can be set after the rows are drawn.
 */
package sf.syt.oversea.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.oversea.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.oversea.ui.view.ExpressMoreFragment;

/**
 * Rows of the signed outgoing express list: waybill number, latest route message and time,
 * cities and remark, a star and a "more" button whose menu (hide, remark) reports to the item
 * listener. The star is kept only on screen.
 */
public class SignedExpressAdapter extends BaseAdapter {
	private Context context;
	private List<OutExpressBean> expresses;
	private ExpressItemListener itemListener;

	public SignedExpressAdapter(Context context, List<OutExpressBean> expresses) {
		this.context = context;
		this.expresses = expresses;
	}

	public void setItemListener(ExpressItemListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not reached for it.
		return expresses != null ? expresses.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return expresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oversea_signed_express_item, parent, false);
			holder = new ViewHolder();
			holder.waybillNoView = (TextView) convertView.findViewById(R.id.waybill_no);
			holder.routeView = (TextView) convertView.findViewById(R.id.route_msg);
			holder.timeView = (TextView) convertView.findViewById(R.id.scan_time);
			holder.cityView = (TextView) convertView.findViewById(R.id.source_dest_city);
			holder.remarkView = (TextView) convertView.findViewById(R.id.remark);
			holder.starView = (CheckBox) convertView.findViewById(R.id.star_cb);
			holder.moreButton = (ImageView) convertView.findViewById(R.id.more_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the star and menu callbacks capture this row's express. Both are replaced on
		// each bind.
		final OutExpressBean bean = expresses.get(position);
		holder.waybillNoView.setText(bean.waybillNo);
		holder.routeView.setText(bean.routeMsg);
		holder.timeView.setText(bean.scanDateTime);
		// A missing city becomes empty text, leaving only one side of the " - ".
		holder.cityView.setText((bean.sourceCityName != null ? bean.sourceCityName : "") + " - "
				+ (bean.destCityName != null ? bean.destCityName : ""));
		if (TextUtils.isEmpty(bean.remark)) {
			holder.remarkView.setVisibility(View.GONE);
		} else {
			holder.remarkView.setVisibility(View.VISIBLE);
			holder.remarkView.setText(bean.remark);
		}
		// The old listener is removed before the reset. Otherwise setChecked(false) on a recycled
		// starred row would report a star change for the express it showed before.
		holder.starView.setOnCheckedChangeListener(null);
		// Every bind starts unstarred, so a star set on screen is lost once its row is scrolled
		// away and rebound.
		holder.starView.setChecked(false);
		holder.starView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (itemListener != null) {
					itemListener.onStaredChanged(bean);
				}
			}
		});
		holder.moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, or a context that is not a FragmentActivity, the button does
				// nothing.
				if (itemListener != null && context instanceof FragmentActivity) {
					ExpressMoreFragment.newInstance(bean, itemListener)
							.show(((FragmentActivity) context).getSupportFragmentManager(), "express_more");
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView waybillNoView;
		TextView routeView;
		TextView timeView;
		TextView cityView;
		TextView remarkView;
		CheckBox starView;
		View moreButton;
	}
}
