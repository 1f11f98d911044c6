/*
 * Extends the signed row binding. super.getView inflates the row and fills the common fields, then
 * this method shows the action area again and adds the store, the deadline, the reservation text
 * and the button handlers. The buttons report the row position to the listener, which is read at
 * click time, so a listener set after binding still receives taps.
 */
package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sf.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sf.syt.hmt.model.bean.ComingExpressBean;

/**
 * Rows of the unsigned coming-express list: the coming-express row plus the store, the pickup
 * deadline (remainingTime holds its time in ms once the list has converted it), the reserved
 * time or delivery time, and the reserve (onReserve) and deliver (onDeliver) buttons.
 */
public class ComingUnSignedAdapter extends ComingSignedAdapter {
	private ComingUnSignedAdapterListener adapterListener;

	public ComingUnSignedAdapter(Context context, List<ComingExpressBean> beans) {
		super(context, beans);
	}

	public void setAdapterListener(ComingUnSignedAdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ComingExpressBean bean = getItem(position);
		view.findViewById(R.id.action_layout).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.store_tv)).setText(bean.storeName);

		TextView deadlineView = (TextView) view.findViewById(R.id.remaining_time_tv);
		// The deadline shows only for a digits-only value above zero, which is read as epoch
		// milliseconds. Empty or non-numeric text hides it, and so does "0".
		if (!TextUtils.isEmpty(bean.remainingTime) && TextUtils.isDigitsOnly(bean.remainingTime)
				&& Long.parseLong(bean.remainingTime) > 0) {
			// A new formatter is created on each bind, using the device locale and default time
			// zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
			deadlineView.setText(context.getString(R.string.pickup_deadline)
					+ format.format(new Date(Long.parseLong(bean.remainingTime))));
			deadlineView.setVisibility(View.VISIBLE);
		} else {
			deadlineView.setVisibility(View.GONE);
		}

		TextView reserveInfo = (TextView) view.findViewById(R.id.reserve_info_tv);
		// The delivery time (change type "2") wins over the reserved date range (status "1"). If
		// neither applies with a non-empty value, the line is hidden.
		if ("2".equals(bean.changeType) && !TextUtils.isEmpty(bean.bookDeliveryTime)) {
			reserveInfo.setText(bean.bookDeliveryTime);
			reserveInfo.setVisibility(View.VISIBLE);
		} else if ("1".equals(bean.reverveStatus) && !TextUtils.isEmpty(bean.reserveDateRange)) {
			reserveInfo.setText(bean.reserveDateRange);
			reserveInfo.setVisibility(View.VISIBLE);
		} else {
			reserveInfo.setVisibility(View.GONE);
		}

		// Handlers are replaced on every bind, so a recycled view reports the position of the row
		// it now shows, captured through the final parameter.
		view.findViewById(R.id.reserve_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps do nothing.
				if (adapterListener != null) {
					adapterListener.onReserve(position);
				}
			}
		});
		view.findViewById(R.id.deliver_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapterListener != null) {
					adapterListener.onDeliver(position);
				}
			}
		});
		return view;
	}
}
