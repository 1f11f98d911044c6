/*
 * Binds a list of orders to the rows of a history list owned by HistoryActivityOS. Each new row
 * caches its child views, plus the inner layout's original background, in a tag-held holder.
 * getView sets the order id, message, delivery-ID strip and status background, then showState sets
 * icons, time text, click handlers, the flag toggle and the reminder area. Reminder and cancel
 * taps go to the activity, which also supplies the server time compared against each order's
 * creation time. Flag taps change the shared order objects directly, so a flag persists when rows
 * are recycled.
 */
package com.sf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.activity.HistoryActivityOS;
import com.sf.activity.R;
import com.sf.parse.HomeParser.Result.Order;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryOrderListAdapterOS extends ArrayAdapter<Order> {

	private HistoryActivityOS activity;
	private LayoutInflater inflater;
	private List<Order> orders;
	/**
	 * One formatter is shared by every row; it takes milliseconds and prints minutes-precision
	 * local time.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public HistoryOrderListAdapterOS(Context context, List<Order> orders) {
		super(context, R.layout.history_item_order1, orders);
		// The context must be a HistoryActivityOS, or this cast throws ClassCastException; it
		// supplies the inflater, preferences, strings, server time and order actions.
		this.activity = (HistoryActivityOS) context;
		this.inflater = activity.getLayoutInflater();
		this.orders = orders;
	}
	
	@Override
	public int getCount() {
		// The size comes straight from the list held here, the same one handed to the base class.
		return orders.size();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHodler viewHodler = null;
		
		// A null convertView means a fresh row: inflate it, cache its children in a new holder and
		// attach it as the tag; recycled rows read the holder back.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.history_item_order1, parent, false);
			viewHodler.itemMessage = (TextView) convertView.findViewById(R.id.homeItemOrderMessage);
			viewHodler.itemTime = (TextView) convertView.findViewById(R.id.homeItemOrderTime);
			viewHodler.itemNumber = (TextView) convertView.findViewById(R.id.homeItemOrderNumber);
			viewHodler.itemOrderCancel = (Button) convertView.findViewById(R.id.homeItemOrderCancel);
			viewHodler.itemOrderQuickly = (Button) convertView.findViewById(R.id.homeItemOrderQuickly);
			viewHodler.itemOrderSender = (ImageView) convertView.findViewById(R.id.homeItemOrderSender);
			viewHodler.itemOrderHourglass = (ImageView) convertView.findViewById(R.id.homeItemOrderHourglass);
			viewHodler.itemQuicklyLayout = (RelativeLayout) convertView.findViewById(R.id.homeItemQuicklyLayout);
			viewHodler.itemRelativeLayout = (LinearLayout) convertView.findViewById(R.id.hisotryItemRelativeLayout);
			// The layout's own background is saved before any binding changes it, so that later
			// binds can restore it exactly.
			viewHodler.itemDefaultBackground = viewHodler.itemRelativeLayout.getBackground();
			viewHodler.homeQuestion = (ImageView) convertView.findViewById(R.id.homeQuestion);
			
			viewHodler.detail_order_id = (TextView) convertView.findViewById(R.id.detail_order_id);
			viewHodler.flag = (ImageView) convertView.findViewById(R.id.flag);
			viewHodler.orderLL  = (LinearLayout) convertView.findViewById(R.id.orderLL);
			viewHodler.isDelivery  = (TextView) convertView.findViewById(R.id.is_delivery);
			
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		
		final String message = orders.get(position).getStatusMessage();
		final String status = orders.get(position).getOrderStatus();
		viewHodler.itemMessage.setText(message);
		// The time starts hidden; showState shows it for statuses 0, 3, 4, 5, 6 and 7.
		viewHodler.itemTime.setVisibility(View.INVISIBLE);
		
		viewHodler.itemNumber.setText(orders.get(position).getOrderId());
		
			//状态为5时显示配送单号
			if("5".equals(status)){
				viewHodler.orderLL.setVisibility(View.VISIBLE);
				// For status 5 the strip is always visible, but its label and ID text appear only
				// when the delivery ID is non-null and non-empty. The text is cleared otherwise,
				// so a recycled row does not show another order's ID.
				if(orders.get(position).getOrderDeliveryID() != null && !orders.get(position).getOrderDeliveryID().equals("")){
					viewHodler.isDelivery.setVisibility(View.VISIBLE);
					viewHodler.detail_order_id.setText(orders.get(position).getOrderDeliveryID());
				}else{
					viewHodler.isDelivery.setVisibility(View.GONE);
					viewHodler.detail_order_id.setText("");
				}
				
			}else{
				viewHodler.orderLL.setVisibility(View.GONE);
			}
		
		// Statuses 5 and 7 use the delivery background. Every other status restores the saved
		// original inner background, undoing the delivery background that showState may have set
		// on a recycled row.
		if ("5".equals(status) || "7".equals(status)) {
			convertView.setBackgroundResource(R.drawable.home_item_delivery_background);
		} else {
			convertView.setBackgroundResource(R.drawable.home_item_background);
			viewHodler.itemRelativeLayout.setBackgroundDrawable(viewHodler.itemDefaultBackground);
		}
		
		// region_id is read from its own preference store; any value other than CN, the default,
		// hides the reminder button and the question icon.
		SharedPreferences sp = activity.getSharedPreferences(
				"current_lang", Activity.MODE_PRIVATE);
		String langStr = sp.getString("region_id", "CN");
		if(!"CN".equals(langStr)){
			viewHodler.itemOrderQuickly.setVisibility(View.GONE);
			viewHodler.homeQuestion.setVisibility(View.GONE);
		}
		
		// showState runs after the fields above, so its fallback message text replaces an empty
		// server message.
		showState(status, position, viewHodler, message);
		
		return convertView;
	}

	/**
	 * Sets status-dependent widgets and rebinds listeners on each call, so the captured position
	 * always matches the row's current order.
	 */
	private void showState(String status, final int position, final ViewHodler viewHodler, String message) {
		
		// createTime is in seconds and Date takes milliseconds, so 1500000000 becomes
		// 1500000000000. A non-numeric value is logged and leaves 0, so the row still shows.
		long longTime = 0;
		try {
			longTime = Long.valueOf(orders.get(position).getCreateTime()) * 1000L;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		// Statuses 3, 4 and 6 show the sender icon, time and cancel button. 0 shows the hourglass,
		// time and cancel button, and 5 and 7 hide both icons and the cancel button. Other
		// statuses leave those views as a recycled row had them.
		if ("3".equals(status) || "6".equals(status) || "4".equals(status) ) {
			viewHodler.itemOrderSender.setVisibility(View.VISIBLE);
			viewHodler.itemOrderHourglass.setVisibility(View.INVISIBLE);
			viewHodler.itemTime.setVisibility(View.VISIBLE);
			viewHodler.itemTime.setText(activity.getString(R.string.lb_time) + sdf.format(new Date(longTime)));
			viewHodler.itemOrderCancel.setVisibility(View.VISIBLE);
		} else if ("0".equals(status)) {
			viewHodler.itemOrderSender.setVisibility(View.INVISIBLE);
			viewHodler.itemOrderHourglass.setVisibility(View.VISIBLE);
			viewHodler.itemOrderCancel.setVisibility(View.VISIBLE);
			viewHodler.itemTime.setVisibility(View.VISIBLE);
			viewHodler.itemTime.setText(activity.getString(R.string.lb_time) + sdf.format(new Date(longTime)));
		} else if ("5".equals(status) || "7".equals(status)) {
			// A null or empty message becomes fixed text: status 7 gets the canceled string and
			// status 5 the completed string.
			if ("7".equals(status)&&TextUtils.isEmpty(message)) {
				viewHodler.itemMessage.setText(activity.getResources().getString(R.string.lb_order_canceled));
			} else if ("5".equals(status) &&TextUtils.isEmpty(message)) {
				viewHodler.itemMessage.setText(activity.getResources().getString(R.string.lb_order_completed));
			}
			viewHodler.itemMessage.setVisibility(View.VISIBLE);
			viewHodler.itemOrderSender.setVisibility(View.GONE);
			viewHodler.itemOrderHourglass.setVisibility(View.GONE);
			viewHodler.itemOrderCancel.setVisibility(View.GONE);
			viewHodler.itemRelativeLayout.setBackgroundResource(R.drawable.home_item_delivery_background);
			viewHodler.itemTime.setVisibility(View.VISIBLE);
			viewHodler.itemTime.setText(activity.getString(R.string.lb_time) + sdf.format(new Date(longTime)));
		}

		//催促订单
		viewHodler.itemOrderQuickly.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forwards the order id with status argument "2" and an empty alias to the
				// activity.
				remindOrder(orders.get(position).getOrderId(), "2", "");
			}
		});
		
		//撤销订单
		viewHodler.itemOrderCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forwards the order id with status argument "3" and an empty alias to the
				// activity.
				cancelOrder(orders.get(position).getOrderId(), "3", "");
			}
		});

		//标记订单
		viewHodler.flag.setBackgroundResource(orders.get(position).flag ? R.drawable.home_item_flag : R.drawable.home_item_flag_light);
		// Each tap flips the image and the order's flag field together, keeping them in step
		// across rebinds.
		viewHodler.flag.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//处理标记
				if(orders.get(position).flag){
					viewHodler.flag.setBackgroundResource(R.drawable.home_item_flag_light);
					orders.get(position).flag = false;
				}else{
					viewHodler.flag.setBackgroundResource(R.drawable.home_item_flag);
					orders.get(position).flag = true;
				}
			}
		});
		
		// Whole hours between creation and server time, both in seconds: 5400 seconds apart gives
		// 1, 3000 gives 0. The reminder area appears only for statuses 3 or 4 that are at least
		// one hour old.
		int dt = hoursBetween(orders.get(position).getCreateTime(), activity.getServerTime());
		// Logs the order id and status under the tag dssf on every bind.
		Log.i("dssf", orders.get(position).getOrderId() + "," + status);
		if (("3".equals(status) && dt >= 1)||("4".equals(status) && dt >= 1)) {
			viewHodler.itemQuicklyLayout.setVisibility(View.VISIBLE);
		} else {
			viewHodler.itemQuicklyLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Subtracts the two second counts and divides by 3600, truncating toward zero. Non-numeric
	 * input is logged and yields 0, which keeps the reminder area hidden.
	 */
	private int hoursBetween(String createTime, String time) {
		int intTime = 0;
		
		try {
			long parse = Long.valueOf(createTime);
			
			long now = Long.valueOf(time);
			
			intTime = (int)((now - parse) / 3600L);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		return intTime;
	}
	
	/**
	 * Caches one row's child views and its original inner background, so rebinding avoids lookups
	 * and can restore that background.
	 */
	private class ViewHodler {
		private TextView itemMessage;
		private TextView itemTime;
		private TextView itemNumber;
		private Button itemOrderCancel;
		private Button itemOrderQuickly;
		private ImageView itemOrderSender;
		private ImageView itemOrderHourglass;
		private RelativeLayout itemQuicklyLayout;
		private LinearLayout itemRelativeLayout;
		private Drawable itemDefaultBackground;
		private ImageView homeQuestion;
		
		private TextView detail_order_id;
		private ImageView flag;
		private LinearLayout orderLL;
		
		private TextView isDelivery;
	}
	
	/**
	 * Delegates to the owning activity, which performs the cancel request.
	 */
	private void cancelOrder(String orderId, String orderStatus, String alias) {
		activity.cancelOrder(orderId, orderStatus, alias);
	}
	
	/**
	 * Delegates to the owning activity, which performs the reminder request.
	 */
	private void remindOrder(String orderId, String orderStatus, String alias) {
		activity.remindOrder(orderId, orderStatus, alias);
	}
}
