/*
 * Shows a bottom popup with year, month and day wheels and writes the picked date into a caller's
 * TextView as year-month-day, without zero padding. init sets the wheels to today's date and sizes
 * the day wheel from the month and the leap-year rule. It also installs listeners that rebuild the
 * day range when the year or month changes and rewrite the text on every change. show stores the
 * target TextView, fills it with today's date on the first call only, and opens or closes the
 * popup. The listeners use textView, so they need show to have run first; this holds because only
 * show makes the popup visible.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.adapter.NumericWheelAdapter;
import com.sf.tools.DeviceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateSelect {

	private WheelView left, center, right;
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
	private int HEIGHT;

	private int TEXTSIZE;
	/**
	 * The year wheel covers 1990 to 2100 inclusive, so a year's item index is year - START_YEAR.
	 */
	private static int START_YEAR = 1990, END_YEAR = 2100;

	public DateSelect(Context context) {
		this.context = context;
		// Same width buckets as the other selectors: above 480 px gives text 45 and height 450,
		// stepping down to 11 and 150 at 240 px or less.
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
				R.layout.datewheel, null);

		init();
	}

	private void init() {
		left = (WheelView) view.findViewById(R.id.left);
		center = (WheelView) view.findViewById(R.id.center);
		right = (WheelView) view.findViewById(R.id.right);

		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_out));
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);// 获取年份
		// Calendar.MONTH is zero-based (January = 0), which matches the month wheel's item index;
		// the text shown adds 1.
		month = calendar.get(Calendar.MONTH);// 获取月份
		day = calendar.get(Calendar.DATE);// 获取日
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Month numbers, as strings, that have 31 and 30 days. February is in neither list, so it
		// falls to the leap-year branch.
		String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };
		String months_little[] = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);
		// The cumulative adds put today, today+1 and today+3 into list. year, month and day were
		// captured before this, so the wheels start at the real current date.
		for (int i = 0; i < 3; i++) {
			calendar.add(Calendar.DAY_OF_YEAR, i);// 把日期增加 i 天
			list.add(sdf.format(calendar.getTime()));

		}
		left.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		left.setCyclic(false);
		left.setLabel(context.getResources().getString(R.string.year));
		left.setTEXT_SIZE(TEXTSIZE);
		// For example, year 2024 selects item 34.
		left.setCurrentItem(year - START_YEAR);

		center.setAdapter(new NumericWheelAdapter(1, 12));
		center.setCyclic(true);
		center.setLabel(context.getResources().getString(R.string.month));
		center.setTEXT_SIZE(TEXTSIZE);
		center.setCurrentItem(month);
		// month + 1 converts to the 1–12 numbering used by the two lists.
		if (list_big.contains(String.valueOf(month + 1))) {
			right.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			right.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// Leap rule: divisible by 4 and not by 100, or divisible by 400. So 2000 gets 29 days,
			// while 2100, also in range, gets 28.
			if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
				right.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				right.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}

		right.setCyclic(true);
		right.setLabel(context.getResources().getString(R.string.day));
		right.setTEXT_SIZE(TEXTSIZE);
		// The day index is zero-based, so the 15th is item 14.
		right.setCurrentItem(day - 1);

		mViewFlipper.addView(view);
		mViewFlipper.setFlipInterval(3600000);
		popup = new PopupWindow(mViewFlipper, LayoutParams.MATCH_PARENT,HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		popup.setFocusable(true);
		popup.update();

		wheelListenerLeft = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// newValue is the new year index, so index 34 is 2024. The day range is rebuilt
				// for the current month because moving to or from a leap year changes February.
				int year_num = newValue + START_YEAR;
				if (list_big
						.contains(String.valueOf(center.getCurrentItem() + 1))) {
					right.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(center
						.getCurrentItem() + 1))) {
					right.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (year_num % 4 == 0 && year_num % 100 != 0
							|| year_num % 400 == 0) {
						right.setAdapter(new NumericWheelAdapter(1, 29));

					} else {
						right.setAdapter(new NumericWheelAdapter(1, 28));

					}
				}
				// The day resets to the 1st after the adapter swap, which keeps the index inside a
				// shorter month. The text then reads, for example, 2024-2-1.
				right.setCurrentItem(0);
				textView.setText(year_num + "-" + (center.getCurrentItem() + 1)
						+ "-" + (right.getCurrentItem() + 1));
			}
		};
		wheelListenerCenter = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Wheel index 0 is January, so month_num runs from 1 to 12. The year comes from
				// the year wheel, so index 10 gives 2000, a leap year.
				int month_num = newValue + 1;
				if (list_big.contains(String.valueOf(month_num))) {
					right.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					right.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((left.getCurrentItem() + START_YEAR) % 4 == 0 && (left
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (left.getCurrentItem() + START_YEAR) % 400 == 0) {
						right.setAdapter(new NumericWheelAdapter(1, 29));
					} else {
						right.setAdapter(new NumericWheelAdapter(1, 28));
					}
				}
				right.setCurrentItem(0);
				textView.setText(left.getCurrentItem() + START_YEAR + "-"
						+ (center.getCurrentItem() + 1) + "-"
						+ (right.getCurrentItem() + 1));
			}
		};
		// A day change needs no range rebuild; only the text is rewritten from all three wheels.
		wheelListenerRight = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				textView.setText(left.getCurrentItem() + START_YEAR + "-"
						+ (center.getCurrentItem() + 1) + "-"
						+ (right.getCurrentItem() + 1));
			}
		};
		// The listeners are attached only after the initial setCurrentItem calls, so positioning
		// on today's date cannot reach them while textView is still null.
		left.addChangingListener(wheelListenerLeft);
		center.addChangingListener(wheelListenerCenter);
		right.addChangingListener(wheelListenerRight);
	}

	/**
	 * layout is the id of the view whose window hosts the popup at its bottom edge.
	 */
	public void show(TextView textView,int layout) {
		this.textView = textView;

		times++;

		str_text = textView.getText().toString();
		if (popup != null) {
			// times < 2 holds only on the first call, so today's date is written once (for example
			// 2024-3-5); later calls keep whatever the wheels last wrote.
			if (str_text != null && times < 2) {
				textView.setText(year + "-" + (month + 1) + "-" + day);
			}
			// A call while the popup is visible closes it; otherwise it opens and the flipper
			// starts.
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context).findViewById(layout),
						Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}

		}
	}
}
