/*
 * Builds one row per waybill in the constructor and returns those same views from getView, so each
 * row keeps its own state and its own running countdown. makeItemView binds the waybill number,
 * route and change status. For waybills not yet changed, it wires the store-pickup and book-time
 * buttons to start picker activities for a result on the hosting HomeOSActivity. Each row's Timer
 * counts the remaining seconds down in the timer text. When it ends, it greys both buttons and
 * sets the holder's timeOver flag, which the button listeners check before launching anything.
 */
package com.sf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.HomeOSActivity;
import com.sf.activity.R;
import com.sf.activity.SFChooseStoreOSBookTimeActivity;
import com.sf.activity.SFChooseStoreReceiveOSActivity;
import com.sf.parse.ChangeWayBillHKOSParser;

import java.util.Date;
import java.util.List;

public class ChangeWaybillBrowserOSAdapter extends
		ArrayAdapter<ChangeWayBillHKOSParser.WayBill> {

	private HomeOSActivity activity;
	private LayoutInflater inflater;
	private List<ChangeWayBillHKOSParser.WayBill> items;
	/**
	 * Holds one prebuilt row per waybill, indexed by position. It is empty for an empty list and
	 * stays null for a null list; in that case getCount returns 0, so getView never asks for a
	 * row.
	 */
	View[] itemViews;
	private Context context;

	public ChangeWaybillBrowserOSAdapter(Context context,
			List<ChangeWayBillHKOSParser.WayBill> items) {
		super(context, R.layout.homeos_change_waybill_os_item,items);
		// The context must be a HomeOSActivity: the cast fails otherwise, and its
		// startActivityForResult receives the picker results.
		this.activity = (HomeOSActivity) context;
		this.inflater = activity.getLayoutInflater();
		this.context = context;
		this.items = items;
		if(items!=null){
			if(items.isEmpty()){
				itemViews = new View[0];
			}else{
				itemViews = new View[items.size()];
				// Every row, and so every countdown timer, is created here at once rather than
				// when the row scrolls into view.
				for (int i = 0; i < items.size(); ++i) {
					itemViews[i] = makeItemView(i);
				}
			}
		}
	}

	private View makeItemView(int position) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.homeos_change_waybill_os_item, null);
        new ViewHolder();
		 final ChangeWayBillHKOSParser.WayBill bean=items.get(position);
		final ViewHolder holder = new ViewHolder();
		View convertView = inflater.inflate(R.layout.homeos_change_waybill_os_item,null);
			holder.deliveryID = (TextView) convertView.findViewById(R.id.tv_delivery_id);
			holder.changeTip = (TextView) convertView.findViewById(R.id.tv_change_tip);
			holder.changeTime = (TextView) convertView.findViewById(R.id.tv_change_time);
			holder.cityFrom = (TextView)convertView.findViewById(R.id.tv_city_from);
			holder.cityTo = (TextView)convertView.findViewById(R.id.tv_city_to);
			holder.deliverFromTo = (LinearLayout)convertView.findViewById(R.id.deliver_from_to);
			holder.tvOperateTime = (TextView)convertView.findViewById(R.id.tv_operate_time);
			holder.tvTimer = (TextView)convertView.findViewById(R.id.tv_timer);
			holder.chooseStore=(Button)convertView.findViewById(R.id.btn_choose_store);
			holder.bookSendTime=(Button)convertView.findViewById(R.id.btn_book_send_time);
			holder.llNoChangeBillView=(LinearLayout)convertView.findViewById(R.id.ll_no_change_view);
			holder.llCanChangeBillView = (LinearLayout)convertView.findViewById(R.id.ll_can_change_view);
			holder.waybillTip =(TextView)convertView.findViewById(R.id.tv_waybill_bill_tip);
			// The from/to route is shown only when both the send and receive addresses are
			// non-empty.
			if(TextUtils.isEmpty(bean.getRecevAddr())||TextUtils.isEmpty(bean.getSendAddr())){
				holder.deliverFromTo.setVisibility(View.GONE);
			}else{
				holder.deliverFromTo.setVisibility(View.VISIBLE);
				holder.cityFrom.setText(bean.getSendAddr());
				holder.cityTo.setText(bean.getRecevAddr());
			}
			// getTime is the remaining operating time in seconds. Above zero, both buttons get the
			// valid background and white icons; otherwise they get the invalid background, gray
			// icons and the time-over label.
			long operateTime = bean.getTime();
			if(operateTime>0){
				formatTime(operateTime);
				final String operaStr = "("+context.getString(R.string.opeate_time);
				holder.tvOperateTime.setText(operaStr);
				holder.tvTimer.setText(formatTime(bean.getTime()));
				holder.chooseStore.setBackgroundResource(R.drawable.valid_button);
				Drawable drawable = context.getResources().getDrawable(R.drawable.store_icon_white);
				// setCompoundDrawables draws with the drawable's own bounds, so fixed pixel bounds
				// are set first.
				drawable.setBounds(0, 0, 36, 31);
				holder.chooseStore.setCompoundDrawables(drawable,null,null,null);
				holder.bookSendTime.setBackgroundResource(R.drawable.valid_button);
				Drawable drawable1 = context.getResources().getDrawable(R.drawable.time_icon_white);
				drawable1.setBounds(0, 0, 28, 28);
				holder.bookSendTime.setCompoundDrawables(drawable1,null,null,null);
				
			}else{
				String operaStr = "("+context.getString(R.string.operate_time_over);
				holder.tvOperateTime.setText(operaStr);
				holder.chooseStore.setBackgroundResource(R.drawable.invalid_button);
				Drawable drawable = context.getResources().getDrawable(R.drawable.store_icon_gray);
				drawable.setBounds(0, 0, 36, 31);
				holder.chooseStore.setCompoundDrawables(drawable,null,null,null);
				holder.bookSendTime.setBackgroundResource(R.drawable.invalid_button);
				Drawable drawable1 = context.getResources().getDrawable(R.drawable.time_icon_gray);
				drawable1.setBounds(0, 0, 28, 28);
				holder.bookSendTime.setCompoundDrawables(drawable1,null,null,null);
			}
			
			
			holder.deliveryID.setText(context.getString(R.string.delivery_id)+" "+bean.getWaybillNo());
			// An isChange of 1 means a change is already recorded, so the summary panel replaces
			// the action panel and no button listeners are attached.
			if(bean.getIsChange()==1){
				holder.llNoChangeBillView.setVisibility(View.VISIBLE);
				holder.llCanChangeBillView.setVisibility(View.GONE);
				if("1".equals(bean.getChangType())){
					// A missing value, whether null or the text "null", leaves the store name out
					// of the tip.
					if(("null").equals(bean.getValue())||bean.getValue()==null){
						holder.changeTip.setText(context.getString(R.string.this_waybill_choosed)+""+context.getString(R.string.store_receive_self));
					}else{
						holder.changeTip.setText(context.getString(R.string.this_waybill_choosed)+bean.getValue()+""+context.getString(R.string.store_receive_self));
					}
					holder.changeTime.setText("");
				}else if("2".equals(bean.getChangType())){
					holder.changeTip.setText(R.string.this_waybill_booked_send_time);
					String Value = bean.getValue();
					if(Value!=null){
						// The value is split on commas. With two or more parts, for example "D,2",
						// the text is "D " plus the afternoon label. With one part, "1", "2" or
						// "3" picks morning, afternoon or night, and any other code shows an empty
						// string.
						String[] times=Value.split("\\,");
						if(times!=null&&times.length>1){
							Value = times[0]+" "+getChangeTimeStr(times[1]);
							holder.changeTime.setText(Value);
						}else if(times!=null&&times.length==1){
							String str = "";
							if("1".equals(times[0])){
								str =context.getString(R.string.time_morning);
							}else if("2".equals(times[0])){
								str = context.getString(R.string.time_afternoon);
							}else if("3".equals(times[0])){
								str = context.getString(R.string.time_night);
							}
							holder.changeTime.setText(str);
						}
						
					}
				}
			}else{
				holder.llCanChangeBillView.setVisibility(View.VISIBLE);
				holder.llNoChangeBillView.setVisibility(View.GONE);
				holder.chooseStore.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves the touch unconsumed, so the button still
						// gets its normal handling.
						if(MotionEvent.ACTION_UP == event.getAction()){
							// bean.getTime() is the value captured when the row was built and does
							// not count down, so the holder's timeOver flag is what blocks a
							// launch after the Timer finishes.
							if(bean.getTime()>0&&!holder.timeOver){
								Intent chooseStore = new Intent(context,SFChooseStoreReceiveOSActivity.class);
								chooseStore.putExtra("WayBill", bean);
								// The request codes STORE_RECEIVE_REQUEST_CODE and BOOKTIME_RECEIVE_REQUEST_CODE
								// let the activity tell the two pickers apart.
								activity.startActivityForResult(chooseStore, HomeOSActivity.STORE_RECEIVE_REQUEST_CODE);
							}
						}
						return false;
					}
				});
				// Address type "1" or "2" picks the tip text; any other type leaves the layout's
				// own text.
				if ("1".equals(bean.getAddressType())) {
					holder.waybillTip.setText(context.getText(R.string.change_waibill_content_tip));
				}else if("2".equals(bean.getAddressType())){
					holder.waybillTip.setText(context.getText(R.string.change_waibill_far_area_content_tip));
				}
				holder.bookSendTime.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(MotionEvent.ACTION_UP==event.getAction()){
							if(bean.getTime()>0&&!holder.timeOver){
								Intent bookSend = new Intent(context,SFChooseStoreOSBookTimeActivity.class);
								bookSend.putExtra("WayBill", bean);
								activity.startActivityForResult(bookSend, HomeOSActivity.BOOKTIME_RECEIVE_REQUEST_CODE);
							}
						}
						return false;
					}
				});
			}
			// The countdown runs getTime seconds converted to milliseconds and ticks once a
			// second. A time of zero or less makes CountDownTimer finish at once, which applies
			// the time-over state.
			Timer tm = new Timer(holder, items.get(position).getTime()*1000L, 1000L);
			tm.start();
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list reports no rows.
		return items!=null?items.size():0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored. The prebuilt view for the position is returned, so its holder
		// and running timer stay tied to that waybill.
		return itemViews[position];
	}
	/**
	 * 格式化给定的时间
	 * @param time 秒数，需要格式化的时间
	 * @return 格式化后的字符串
	 */
	private String formatTime(long time){
		// Splits the seconds into hours, minutes and seconds, and lets a Date print the minute and
		// second fields two digits wide. For example, 3725 gives hours 1, minutes 2, seconds 5 and
		// "01:02:05". Below an hour, minutes stays 0 and the whole count goes to setSeconds, which
		// Date rolls over: 125 becomes 00:02:05 and prints "02:05". Hours appear only when above
		// zero, padded to two digits when under 10.
		int hours = 0;
		int minutes = 0;
		Date date1 = new Date();
		if(time>=3600){
			hours = ((int)time/3600);
			date1.setHours(hours);
		}else{
			date1.setHours(0);
		}
		if(hours>0){
			minutes = ((int)(time - (hours*3600))/60);
			date1.setMinutes(minutes);
		}else{
			date1.setMinutes(0);
		}
		
		if(minutes>0&&hours>0){
			int seconds = (int)(time - (hours*3600)-(minutes*60));
			date1.setSeconds(seconds);
		}else if(minutes>0){
			int seconds = (int)(time - (minutes*60));
			date1.setSeconds(seconds);
		}else{
			date1.setSeconds((int)time);
		}
		String HoursStr = "";
		String MinuteStr = "";
		String SecondsStr = "";
		if(hours>=10){
			HoursStr = hours+"";
		}else{
			HoursStr = "0"+hours;
		}
		MinuteStr = String.format("%tM",date1);
		SecondsStr = String.format("%tS",date1);
		String str = "";
		if(hours>0){
			str = str + HoursStr +":";
		}
		if(minutes>0){
			str = str + MinuteStr +":";
		}else{
			str = str + MinuteStr +":";
		}
		str = str +SecondsStr;
		return str;
	}	
	 
	/**
	 * Maps a time-slot code to its label: "1" gives morning, "2" afternoon, and any other value,
	 * null included, night.
	 */
	private String getChangeTimeStr(String map){
		String str = "";
		if("1".equals(map)){
			str = context.getString(R.string.time_morning);
		}else if("2".equals(map)){
			str = context.getString(R.string.time_afternoon);
		}else{
			str = context.getString(R.string.time_night);
		}
		return str;  
	}
	
	/**
	 * Runs one row's countdown. On every tick it writes the formatted remaining time into tvTimer;
	 * onFinish switches the row to the time-over look and sets the flag the button listeners read.
	 */
	public class Timer extends CountDownTimer{
		ViewHolder viewHolder;
		public Timer(ViewHolder viewHolder,long millisInFuture,long countDownInterval){
			super(millisInFuture,countDownInterval);
			this.viewHolder = viewHolder;
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// The remaining milliseconds are truncated to whole seconds before formatting, so
			// 61999 ms shows "01:01".
			String time= formatTime(millisUntilFinished / 1000);
			viewHolder.tvTimer.setText(time);
		}

		@Override
		public void onFinish() {
			String str = "("+context.getString(R.string.operate_time_over);
			viewHolder.tvOperateTime.setText(str);
			viewHolder.chooseStore.setBackgroundResource(R.drawable.invalid_button);
			Drawable drawable = context.getResources().getDrawable(R.drawable.store_icon_gray);
			drawable.setBounds(0, 0, 36, 31);
			viewHolder.chooseStore.setCompoundDrawables(drawable,null,null,null);
			viewHolder.bookSendTime.setBackgroundResource(R.drawable.invalid_button);
			Drawable drawable1 = context.getResources().getDrawable(R.drawable.time_icon_gray);
			drawable1.setBounds(0, 0, 28, 28);
			viewHolder.bookSendTime.setCompoundDrawables(drawable1,null,null,null);
			viewHolder.tvTimer.setVisibility(View.GONE);
			viewHolder.timeOver = true;
		}
		
	}
	
	/**
	 * Holds one row's views plus timeOver, which is shared by that row's Timer and its two touch
	 * listeners.
	 */
	private class ViewHolder{
		private TextView deliveryID;
		private TextView changeTip;
		private TextView changeTime;
		private TextView cityFrom;
		private TextView cityTo;
		private LinearLayout deliverFromTo;
		private TextView tvOperateTime;
		private TextView tvTimer;
		private LinearLayout llNoChangeBillView;
		private LinearLayout llCanChangeBillView;
		private Button chooseStore;
		private Button bookSendTime;
		private TextView waybillTip;
		private boolean timeOver;
		
	}
}
