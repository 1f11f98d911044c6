/*
 * Builds a bottom popup with two wheels and opens or closes it from show. One wheel lists today's
 * and tomorrow's dates as yyyy-MM-dd. The other lists half-hour time slots chosen by a stored
 * locale. The constructor sets text size and popup height from the screen width, inflates the
 * layout and calls init. init fills both wheels, wraps the view in a ViewFlipper inside a
 * focusable PopupWindow and attaches listeners. The context must be an Activity, since it is cast
 * for display metrics, the inflater and the anchor lookup.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.tools.DeviceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateOrderSelect {

	/**
	 * Name of the SharedPreferences file read in init; the value inside it is stored under the key
	 * "locale".
	 */
	private final static String LOCALE = "app_locale";
	private WheelView left, right;
	private PopupWindow popup;
	private OnWheelChangedListener wheelListenerLeft, wheelListenerRight,
			wheelListenerCenter;
	private ViewFlipper mViewFlipper;
	private View view;
	private Context context;
	private TextView textView;
	private String str_text;
	private Calendar calendar;
	private int year;
	private int month;
	private int day;
	private int times = 0;
	private List<String> list = new ArrayList<String>();
	private List<String> listtime = new ArrayList<String>();
	/**
	 * Popup height in pixels, chosen together with TEXTSIZE by the constructor's screen-width
	 * buckets.
	 */
	private int HEIGHT;
	private SharedPreferences sp;
	private int TEXTSIZE;
	private static int START_YEAR = 1990, END_YEAR = 2100;

	public DateOrderSelect(Context context) {
		this.context = context;
		// Width buckets: above 480 px gives text 45 and height 450, 321–480 gives 25/250, 241–320
		// gives 20/250, and 240 or less gives 11/150; a 720 px wide screen takes the first branch.
		if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
			TEXTSIZE = 45;
			HEIGHT = 450;
		} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
			TEXTSIZE = 25;
			HEIGHT = 250;
		} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240) {
			TEXTSIZE = 20;
			HEIGHT = 250;
		} else {
			TEXTSIZE = 11;
			HEIGHT = 150;
		}
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.weightselect, null);

		init();
	}

	private void init() {
		left = (WheelView) view.findViewById(R.id.left);
		right = (WheelView) view.findViewById(R.id.right);

		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_out));
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);// 获取年份
		month = calendar.get(Calendar.MONTH);// 获取月份
		day = calendar.get(Calendar.DATE);// 获取日
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < 2; i++) {
			// The add is cumulative on the same calendar: i = 0 leaves today and i = 1 moves one
			// day on, so the list is today then tomorrow. year, month and day were read above,
			// before this shift.
			calendar.add(Calendar.DAY_OF_YEAR, i);// 把日期增加 i 天
			list.add(sdf.format(calendar.getTime()));

		}
		left.setAdapter(new StringAdapter(list));
		left.setCyclic(false);
		left.setTEXT_SIZE(TEXTSIZE);

		String[] china_time = { "9:00", "9:30", "10:00", "10:30", "11:00",
				"11:30", "12:00", "12:30", "13:00", "13:30", "14:00", "14:30",
				"15:00", "15:30", "16:00", "16:30", "17:00", "17:30", "18:00" };

		String[] hk_time = { "9:00", "9:30", "10:00", "10:30", "11:00",
				"11:30", "12:00", "12:30", "13:00", "13:30", "14:00", "14:30",
				"15:00" };

		sp = context.getSharedPreferences(LOCALE, Context.MODE_PRIVATE);
		// A missing key falls back to CN. A value other than CN or HK leaves listtime empty, so
		// the time wheel gets no items.
		String locale = sp.getString("locale", "CN");

		// CN gives 19 slots from 9:00 to 18:00 and HK gives 13 slots from 9:00 to 15:00, both in
		// half-hour steps.
		if ("CN".equals(locale)) {
			for (int i = 0; i < china_time.length; i++) {
				listtime.add(china_time[i]);
			}

		} else if ("HK".equals(locale)) {
			for (int i = 0; i < hk_time.length; i++) {
				listtime.add(hk_time[i]);
			}

		}

		right.setAdapter(new StringAdapter(listtime));
		// The time wheel wraps around, so scrolling past the last slot returns to 9:00; the date
		// wheel stops at its ends.
		right.setCyclic(true);
		right.setTEXT_SIZE(TEXTSIZE);

		mViewFlipper.addView(view);
		// 3600000 ms is one hour between flips.
		mViewFlipper.setFlipInterval(3600000);
		popup = new PopupWindow(mViewFlipper,
				LayoutParams.MATCH_PARENT, HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		// With a background drawable set, a focusable popup takes key input and is dismissed by
		// the back key or a touch outside it.
		popup.setFocusable(true);
		popup.update();

		wheelListenerLeft = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		};
		left.addChangingListener(wheelListenerLeft);
		right.addChangingListener(wheelListenerRight);
	}

	/**
	 * Toggles the popup. A call while it is showing dismisses it; otherwise it is shown at the
	 * bottom of the window that holds the view with id locationId.
	 */
	public void show(int locationId) {
		times++;
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context).findViewById(locationId),
						Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}

		}
	}
}
