/*
 * Shows parsed orders as list rows inside a HomeOSActivity. getView reuses recycled rows through a
 * tag-held holder, binds the status message and order id, hides the quick-order button and
 * question icon outside the "CN" region, and hands the rest to showState. showState sets the flag
 * toggle, which is stored on the order item. It also picks the sender or hourglass icon, hides
 * rows three or more hours old, and offers quick order for aged status 3 or 4 rows. Tapping a row
 * opens OrderDetailActivity with the order id. A quick-order tap sends command "2" through
 * changeOrder, while cancel taps go to the activity as a shared listener.
 */
package com.sf.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.activity.HomeOSActivity;
import com.sf.activity.OrderDetailActivity;
import com.sf.activity.R;
import com.sf.bean.User;
import com.sf.net.HomeOrderNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.HomeOSParser.Result.Order;
import com.sf.tools.LoginUserHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomeOrderListAdapter extends ArrayAdapter<Order> {

	/**
	 * The same list passed to the superclass; getCount and all binding read it directly.
	 */
	private List<Order> orders;
	private HomeOSActivity activity;
	private LayoutInflater inflater;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public HomeOrderListAdapter(Context context, List<Order> objects) {
		super(context, R.layout.home_item_order, objects);
		// The cast means the context must be a HomeOSActivity, or construction throws
		// ClassCastException.
		this.activity = (HomeOSActivity) context;
		this.inflater = activity.getLayoutInflater();
		this.orders = objects;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		// Inflation and view lookup happen only for a fresh row; a recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.home_item_order, parent,
					false);
			viewHodler.homeItemMessage = (TextView) convertView
					.findViewById(R.id.homeItemOrderMessage);
			viewHodler.homeItemTimeText = (TextView) convertView
					.findViewById(R.id.homeItemTimeText);
			viewHodler.homeItemNumber = (TextView) convertView
					.findViewById(R.id.homeItemOrderNumber);
			viewHodler.homeItemOrderCancel = (Button) convertView
					.findViewById(R.id.homeItemOrderCancel);
			viewHodler.homeItemOrderQuickly = (Button) convertView
					.findViewById(R.id.homeItemOrderQuickly);
			viewHodler.homeItemOrderSender = (ImageView) convertView
					.findViewById(R.id.homeItemOrderSender);
			viewHodler.homeItemOrderHourglass = (ImageView) convertView
					.findViewById(R.id.homeItemOrderHourglass);
			viewHodler.homeItemQuicklyLayout = (RelativeLayout) convertView
					.findViewById(R.id.homeItemQuicklyLayout);
			viewHodler.homeQuestion = (ImageView) convertView
					.findViewById(R.id.homeQuestion);
			viewHodler.flag = (ImageView) convertView.findViewById(R.id.flag);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// 获取当前语言
		SharedPreferences lang = activity.getSharedPreferences("current_lang",
				Context.MODE_PRIVATE);
		// When no region is stored the default "CN" applies, and the quick-order button and
		// question icon stay as the layout defines them.
		String region_id = lang.getString("region_id", "CN");
		if (!"CN".equals(region_id)) {
			viewHodler.homeItemOrderQuickly.setVisibility(View.GONE);
			viewHodler.homeQuestion.setVisibility(View.GONE);
		}
		Order order = orders.get(position);
		viewHodler.homeItemMessage.setText(order.getStatusMessage());
		viewHodler.homeItemNumber.setText(order.getOrderId());
		showState(order.getOrderStatus(), position, viewHodler, convertView);
		// The final copy lets the anonymous listener reach this row's holder.
		final ViewHodler hodler = viewHodler;
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳入页面时,重置按钮的按下状态
				hodler.homeItemOrderQuickly.setPressed(false);
				hodler.homeItemOrderCancel.setPressed(false);
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.setClass(activity, OrderDetailActivity.class);
				// The order is fetched again at tap time by the captured position.
				intent.putExtra("order_id",
						orders.get(position).getOrderId());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 对item的操作区元素进行操作
	 * @param state
	 * @param position
	 * @param viewHodler
	 * @param convertView
	 */
	private void showState(String state, final int position,
			final ViewHodler viewHodler, View convertView) {
		// 添加标记
		viewHodler.flag.setBackgroundResource(orders.get(position).flag
				? R.drawable.home_item_flag : R.drawable.home_item_flag_light);
		viewHodler.flag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the order's flag and its drawable, and the next bind redraws from
				// that field.
				if (orders.get(position).flag) {
					viewHodler.flag.setBackgroundResource(R.drawable.home_item_flag_light);
					orders.get(position).flag = false;
				} else {
					viewHodler.flag.setBackgroundResource(R.drawable.home_item_flag);
					orders.get(position).flag = true;
				}
			}
		});
		// create_time
		long time = 0;
		try {
			// Seconds are converted to milliseconds for Date; a null or non-numeric create time
			// leaves 0.
			time = Long.valueOf(orders.get(position).getCreateTime()) * 1000;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// 状态3、4、6显示寄件图标，其余显示沙漏
		if ("3".equals(state) || "6".equals(state) || "4".equals(state)) {
			viewHodler.homeItemOrderSender.setVisibility(View.VISIBLE);
			viewHodler.homeItemOrderHourglass.setVisibility(View.INVISIBLE);
			viewHodler.homeItemOrderCancel.setVisibility(View.VISIBLE);
		} else {
			viewHodler.homeItemOrderSender.setVisibility(View.INVISIBLE);
			viewHodler.homeItemOrderHourglass.setVisibility(View.VISIBLE);
			viewHodler.homeItemOrderCancel.setVisibility(View.VISIBLE);
		}
		// 判断时间是否过期
		int hour = hoursBetween(orders.get(position).getCreateTime(), activity.getServerTime());
		// 如果超过三小时，不显示该订单
		if (hour >= 3) {
			// Three or more whole hours hides the row; any other age, including 0 from a parse
			// failure, shows it.
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			// Because && binds before ||, this means state 3 or 4 at one or more hours. With the
			// branch above, that limits it to ages of one or two hours.
			if ("3".equals(state) && hour >= 1 || "4".equals(state) && hour >= 1) {
				viewHodler.homeItemOrderQuickly
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (activity.oprateIsLogin()) {
									// Runs only when oprateIsLogin allows it, and sends no cancel
									// reason with a quick order.
									changeOrder(orders.get(position).getOrderId(),
											"2", null);
								}
							}
						});
				viewHodler.homeItemQuicklyLayout.setVisibility(View.VISIBLE);
				viewHodler.homeItemQuicklyLayout.setFocusable(false);
			} else {
				viewHodler.homeItemQuicklyLayout.setVisibility(View.GONE);
			}
		}
		// 状态0显示时间，其余隐藏时间；都显示取消订单按钮
		if ("0".equals(state)) {
			viewHodler.homeItemOrderCancel.setVisibility(View.VISIBLE);
			viewHodler.homeItemTimeText.setVisibility(View.VISIBLE);
			// Builds the lb_time label followed by the create time as yyyy-MM-dd HH:mm.
			viewHodler.homeItemTimeText.setText(activity.getString(R.string.lb_time)+sdf.format(new Date(time)));
		} else {
			viewHodler.homeItemOrderCancel.setVisibility(View.VISIBLE);
			viewHodler.homeItemTimeText.setVisibility(View.GONE);
		}
		// The activity handles cancel for every row; the Integer tag tells it the position.
		viewHodler.homeItemOrderCancel.setOnClickListener(activity);
		viewHodler.homeItemOrderCancel.setTag(Integer.valueOf(position));
	}

	/**
	 * Whole-hour difference of two second counts, truncated toward zero, so 3599 seconds gives 0.
	 * The result is negative when the end is earlier, and 0 when either string fails to parse.
	 */
	private int hoursBetween(String start, String end) {
		int hour = 0;
		try {
			long startDate = Long.valueOf(start);
			long endDate = Long.valueOf(end);
			long different = endDate - startDate;
			hour = (int) (different / 3600);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return hour;
	}

	/**
	 * 改变用户订单,取消或快速下单
	 * 
	 * @param orderId
	 *            订单号
	 * @param cmdType
	 *            操作码
	 * @param cancelReason
	 *            取消原因
	 */
	private void changeOrder(String orderId, String cmdType, String cancelReason) {
		// Fills order_id, userid, cancel_reason and cmd_type, attaches the map to the helper, and
		// passes it to the activity to send. A null user from LoginUserHelper would throw at
		// getUserId.
		HomeOrderNetHelper helper = new HomeOrderNetHelper(
				HttpHeader.getInstance(), activity);
		// 参数
		HashMap<String, String> map = new HashMap<String, String>();
		User user = LoginUserHelper.getUser(activity);
		map.put("order_id", orderId);
		map.put("userid", user.getUserId());
		map.put("cancel_reason", cancelReason);
		map.put("cmd_type", cmdType);
		helper.setMap(map);
		// 请求网络
		activity.requestNetData(helper);
	}

	/** 缓存 */
	private class ViewHodler {
		/**
		 * View references are found once at inflation and reused when the row is rebound.
		 */
		private TextView homeItemMessage;
		private TextView homeItemTimeText;
		private TextView homeItemNumber;
		private Button homeItemOrderCancel;
		private Button homeItemOrderQuickly;
		private ImageView homeItemOrderSender;
		private ImageView flag;
		private ImageView homeQuestion;
		private ImageView homeItemOrderHourglass;
		private RelativeLayout homeItemQuicklyLayout;

	}

}
