/*
 * List adapter showing one point record per row from the list it was given, with a null list
 * yielding no rows. getView reuses or inflates the row layout, then fills description, time,
 * signed change and running total from the record.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.model.bean.UserPointDetailInfo;

/**
 * Point records: what earned or spent the points, when, the change ("+10" / "-5") and the total
 * after it.
 */
public class PointDetailAdapter extends BaseAdapter {

	private final Context context;
	private final List<UserPointDetailInfo> details;

	public PointDetailAdapter(Context context, List<UserPointDetailInfo> details) {
		this.context = context;
		this.details = details;
	}

	@Override
	public int getCount() {
		return details == null ? 0 : details.size();
	}

	@Override
	public UserPointDetailInfo getItem(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.point_detail_item, parent, false);
		}
		// The description column shows the detail description, or the keyword when the description
		// is empty.
		UserPointDetailInfo info = details.get(position);
		((TextView) convertView.findViewById(R.id.point_desc)).setText(
				!TextUtils.isEmpty(info.getDetailDesc()) ? info.getDetailDesc() : info.getKeyWord());
		((TextView) convertView.findViewById(R.id.point_time)).setText(info.getCreateTm());
		// A null change shows as empty text. A change starting with a digit gets a plus sign, so
		// "10" shows "+10", while "-5" already carries its sign and stays as is.
		String change = info.getThisPoint() == null ? "" : info.getThisPoint();
		if (change.length() > 0 && Character.isDigit(change.charAt(0))) {
			change = "+" + change;
		}
		((TextView) convertView.findViewById(R.id.point_change)).setText(change);
		((TextView) convertView.findViewById(R.id.point_total)).setText(info.getCurTotalPoint());
		return convertView;
	}
}
