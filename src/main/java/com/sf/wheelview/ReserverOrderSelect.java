/*
 * Offers an appointment choice of a date from the next three days and a time slot from a
 * locale-dependent list, on two wheels in a bottom popup. Each show call made while the popup is
 * closed inflates a fresh layout, sizes text and height from screen width, and creates and
 * displays the popup. It then builds the lists and wheels and writes the first date and slot into
 * the supplied TextView. Wheel changes update both the TextView and the chooseTime string returned
 * by getChooseTime.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.tools.DeviceHelper;
import com.sf.tools.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 预定订单
 */
public class ReserverOrderSelect {
	
	private Context context;
	boolean isExit = false;
	private WheelView leftWheel;
	private WheelView rightWheel;
	private PopupWindow popup;
	private OnWheelChangedListener  leftWheelListener,rightWheellListener;
	private ArrayList<String> leftList,rightUp;
	private Calendar calendar;
	private String appointment,chooseTime;
	private TextView content;
	private int TEXTSIZE;
	private int HEIGHT;
	private String locale;
	
	//时间设置
	String[] china_time = new String[]{"9:00","9:30","10:00","10:30","11:00","11:30","12:00","12:30","13:00","13:30","14:00","14:30","15:00","15:30","16:00","16:30","17:00","17:30","18:00"};
	
	/**
	 * Thirteen half-hour slots from 9:00 to 15:00, used for "HK" and "TW".
	 */
	String[] hk_time = new String[]{"9:00","9:30","10:00","10:30","11:00","11:30","12:00","12:30","13:00","13:30","14:00","14:30","15:00"};
	
	public ReserverOrderSelect(Activity activity) {
		this.context = activity;
		// The locale's string form is compared with "CN", "HK" and "TW" in initData to pick the
		// time slots.
		locale = LocaleHelper.getSFLocale(activity).toString();
	}
	
	private void initWheel(){
		initData();
		leftWheel.setAdapter(new StringAdapter(leftList));
		leftWheel.setCyclic(false);
		leftWheel.setTEXT_SIZE(TEXTSIZE);
		leftWheel.setCurrentItem(0);
		leftWheelListener=new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The slot list is the same for every date, so the right wheel gets a new adapter
				// over the same rightUp list.
				rightWheel.setAdapter(new StringAdapter(rightUp));
				chooseTime = leftList.get(leftWheel.getCurrentItem()) + " " + rightUp.get(rightWheel.getCurrentItem());
				content.setText(appointment+leftList.get(leftWheel.getCurrentItem())+" "+rightUp.get(rightWheel.getCurrentItem()));
			}
		};
		leftWheel.addChangingListener(leftWheelListener);
		
		rightWheel.setAdapter(new StringAdapter(rightUp));
		rightWheel.setCyclic(false);
		rightWheel.setTEXT_SIZE(TEXTSIZE);
		rightWheel.setCurrentItem(0);
		rightWheellListener=new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				chooseTime = leftList.get(leftWheel.getCurrentItem()) + " " + rightUp.get(rightWheel.getCurrentItem());
				content.setText(appointment+leftList.get(leftWheel.getCurrentItem())+" "+rightUp.get(rightWheel.getCurrentItem()));
			}
		};
		rightWheel.addChangingListener(rightWheellListener);
	}
	
	private void initData(){
		leftList=new ArrayList<String>();
		rightUp=new ArrayList<String>();
		calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < 3; i++) {
			// Adding a day before formatting makes the first entry tomorrow, and adding to
			// DAY_OF_YEAR carries over month and year ends.
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			leftList.add(sdf.format(calendar.getTime()));
		}
		
		// Any other locale leaves rightUp empty.
		if("CN".equals(locale)){
			for (int i = 0; i < china_time.length; i++) {
				rightUp.add(china_time[i]);
			}
		}else if("HK".equals(locale) || "TW".equals(locale)){
			for (int i = 0; i < hk_time.length; i++) {
				rightUp.add(hk_time[i]);
			}
		}
		
	}
	
	public void show(TextView content){
		this.content = content;
		 if (popup != null && popup.isShowing()) {
			 popup.dismiss();
			 
		 }else{
			 View view=((Activity)context).getLayoutInflater().inflate(R.layout.reserver_wheel, null);
			 leftWheel=(WheelView) view.findViewById(R.id.reserver_left);
			 rightWheel=(WheelView) view.findViewById(R.id.reserver_right);
			 if(DeviceHelper.getDisplayMetrics((Activity)this.context).widthPixels>480){
					TEXTSIZE=45;
					HEIGHT=450;
				}else if(DeviceHelper.getDisplayMetrics((Activity)this.context).widthPixels>320){
					TEXTSIZE=25;
					HEIGHT=250;
				}else if(DeviceHelper.getDisplayMetrics((Activity)this.context).widthPixels>240){
					TEXTSIZE=20;
					HEIGHT=250;
				}else{
					TEXTSIZE=11;
					HEIGHT=150;
				}
			 
			 // A new popup and layout are created on every opening, so the wheels start again at
			 // the first date and slot.
			 popup = new PopupWindow(view, LayoutParams.FILL_PARENT,HEIGHT);
			 popup.setBackgroundDrawable(new BitmapDrawable());
			 popup.setFocusable(true);
			 popup.update();
			 appointment = context.getString(R.string.fill_order_appointment);
			 popup.showAtLocation((View) ((Activity)context).findViewById(R.id.fill_order), Gravity.BOTTOM, 0, 0);
			 initWheel();
			 // The initial text holds only the date and slot; the appointment prefix appears once
			 // a wheel moves.
			 chooseTime = leftList.get(0) + " " + rightUp.get(0);
			 content.setText(leftList.get(0) + " " + rightUp.get(0));
		}
		
	}
	
	/**
	 * Returns a "yyyy-MM-dd" date and a slot joined by a space, or null before the first show.
	 */
	public String getChooseTime(){
		return chooseTime;
	}
}
