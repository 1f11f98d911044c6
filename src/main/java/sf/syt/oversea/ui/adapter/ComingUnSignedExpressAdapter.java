/*
 * Binds incoming express beans to list rows, reusing views through a ViewHolder in each row's tag.
 * rowLayout, extraViewId and extraText are hooks a subclass overrides to change the layout and the
 * extra line; getView calls them while inflating and binding, so a subclass's layout must contain
 * every id looked up here. Remark taps go to the listener set by setOnSwipeItemClickListener.
 */
package sf.syt.oversea.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.oversea.model.bean.ComingExpressBean;

/**
 * Rows of the unsigned incoming express list: waybill number, latest route message and time,
 * cities, the remaining time and the remark, with a remark button that reports to the row
 * listener.
 */
public class ComingUnSignedExpressAdapter extends BaseAdapter {
	private Context context;
	private List<ComingExpressBean> expresses;
	/**
	 * Null until set; remark taps are ignored while it is null.
	 */
	private UnSignedSwipeItemClickListener listener;

	public ComingUnSignedExpressAdapter(Context context, List<ComingExpressBean> expresses) {
		this.context = context;
		this.expresses = expresses;
	}

	public void setOnSwipeItemClickListener(UnSignedSwipeItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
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
			// The layout and extra view hooks are read only when a row is first inflated; recycled
			// rows keep the views found then.
			convertView = LayoutInflater.from(context).inflate(rowLayout(), parent, false);
			holder = new ViewHolder();
			holder.waybillNoView = (TextView) convertView.findViewById(R.id.waybill_no);
			holder.routeView = (TextView) convertView.findViewById(R.id.route_msg);
			holder.timeView = (TextView) convertView.findViewById(R.id.scan_time);
			holder.cityView = (TextView) convertView.findViewById(R.id.source_dest_city);
			holder.extraView = (TextView) convertView.findViewById(extraViewId());
			holder.remarkView = (TextView) convertView.findViewById(R.id.remark);
			holder.remarkButton = (ImageView) convertView.findViewById(R.id.remark_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ComingExpressBean express = expresses.get(position);
		holder.waybillNoView.setText(express.waybillNo);
		holder.routeView.setText(express.routeMsg);
		holder.timeView.setText(express.scanDateTime);
		// Missing cities become empty, so a bean with only a source city "Hong Kong" shows "Hong
		// Kong - ".
		holder.cityView.setText((express.sourceCityName != null ? express.sourceCityName : "") + " - "
				+ (express.destCityName != null ? express.destCityName : ""));
		String extra = extraText(express);
		// A null or empty extra hides the line, which also covers a recycled row that showed text
		// for an earlier position.
		if (TextUtils.isEmpty(extra)) {
			holder.extraView.setVisibility(View.GONE);
		} else {
			holder.extraView.setVisibility(View.VISIBLE);
			holder.extraView.setText(extra);
		}
		// Same rule as the extra line: the remark view is shown only with a non-empty remark.
		if (TextUtils.isEmpty(express.remark)) {
			holder.remarkView.setVisibility(View.GONE);
		} else {
			holder.remarkView.setVisibility(View.VISIBLE);
			holder.remarkView.setText(express.remark);
		}
		// A new click listener is set on each bind so the tap reports the express of this
		// position, not the one the recycled row first showed; the listener field is read at tap
		// time, so setting it after binding still works.
		holder.remarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRemark(express);
				}
			}
		});
		return convertView;
	}

	/** The row layout. */
	protected int rowLayout() {
		return R.layout.oversea_coming_unsigned_item;
	}

	/** The view of the row that shows extraText. */
	protected int extraViewId() {
		return R.id.remaining_time;
	}

	/** The row's extra line (empty hides it): here the remaining time. */
	protected String extraText(ComingExpressBean express) {
		return express.remainingTime;
	}

	static class ViewHolder {
		TextView waybillNoView;
		TextView routeView;
		TextView timeView;
		TextView cityView;
		TextView extraView;
		TextView remarkView;
		View remarkButton;
	}
}
