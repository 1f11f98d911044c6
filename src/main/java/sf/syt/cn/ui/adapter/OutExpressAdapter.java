/*
 * Lists outgoing orders in out_express_item rows: OutExpressRows.bind fills the shared content,
 * then this adapter picks which action buttons show. A waybill number splits them: cancel and
 * status without one, remark with one, and none while no OutExpressActionListener is set.
 * serverTime is only stored and handed back; getView does not read it.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;

/**
 * Outgoing parcel rows (signed or not). Without a waybill number yet, the row offers "cancel" and
 * "refresh state"; with one, "remark". The server time of the last answer is kept for the rows.
 */
public class OutExpressAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * May be null; getCount then reports 0.
	 */
	private final List<OutExpressBean> expressList;
	/**
	 * Null hides all three buttons; the setter does not notify, so buttons appear only on the next
	 * redraw.
	 */
	private OutExpressActionListener actionListener;
	private String serverTime;

	public OutExpressAdapter(Context context, List<OutExpressBean> expressList) {
		this.context = context;
		this.expressList = expressList;
	}

	public void setActionListener(OutExpressActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getServerTime() {
		return serverTime;
	}

	@Override
	public int getCount() {
		return expressList == null ? 0 : expressList.size();
	}

	@Override
	public OutExpressBean getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		return position >= 0 && position < getCount() ? expressList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.out_express_item, parent, false);
		}
		final OutExpressBean bean = expressList.get(position);
		OutExpressRows.bind(convertView, bean);
		// A null or empty waybill number counts as not yet picked up: waybillNo "" shows cancel
		// and status, any non-empty number shows remark.
		boolean pickedUp = !TextUtils.isEmpty(bean.waybillNo);
		View cancelButton = convertView.findViewById(R.id.express_cancel_btn);
		View statusButton = convertView.findViewById(R.id.express_status_btn);
		View remarkButton = convertView.findViewById(R.id.express_remark_btn);
		// The listener has to stay non-null while buttons are visible, since the click handlers
		// below call it without a check.
		boolean withActions = actionListener != null;
		cancelButton.setVisibility(withActions && !pickedUp ? View.VISIBLE : View.GONE);
		statusButton.setVisibility(withActions && !pickedUp ? View.VISIBLE : View.GONE);
		remarkButton.setVisibility(withActions && pickedUp ? View.VISIBLE : View.GONE);
		// Listeners are replaced on every bind and capture this row's bean, so recycled rows act
		// on the order they show.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onCancelOrder(bean);
			}
		});
		statusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onQueryStatus(bean);
			}
		});
		remarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionListener.onEditRemark(bean);
			}
		});
		return convertView;
	}
}
