/*
 * Lets the user pick a start hour and an end hour on two wheels. It saves them as ints under
 * "start" and "end" in the "push" shared preferences and shows them in a TextView as start and end
 * joined by "--", each followed by the point string. The constructor sizes text and popup height
 * from screen width and fills both lists before init builds the wheels, popup and listeners.
 * Moving the left wheel rebuilds the right list so every offered end hour is later than the start.
 * show supplies the TextView both listeners write to.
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
import com.sf.activity.SetActivity;
import com.sf.tools.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

/*
 * 选择推送时间
 */
public class PushTimeSelect {
	private Context context;
	private PopupWindow popup;
	private View view;
	private List<String> listLeft;
	private List<String> listRight;
	private WheelView left;
	private WheelView right;
	private OnWheelChangedListener wheelListenerLeft;
	private OnWheelChangedListener wheelListenerRight;
	private TextView tv;//SetActivity传来的
	private ViewFlipper mViewFlipper;
	/**
	 * Read only in show, where a value of 0 makes show refresh the TextView from the wheels before
	 * opening or closing the popup.
	 */
	private int first=0;//判断是否是第一次进入
	private SharedPreferences pushSpf;
	private int TEXTSIZE;
	private int HEIGHT;

	public PushTimeSelect(Context context) {
		this.context = context;
		if (DeviceHelper.getDisplayMetrics((Activity) this.context).widthPixels > 480) {
			TEXTSIZE = 45;
			HEIGHT = 450;
		} else if (DeviceHelper.getDisplayMetrics((Activity) this.context).widthPixels > 320) {
			TEXTSIZE = 25;
			HEIGHT = 250;
		} else if (DeviceHelper.getDisplayMetrics((Activity) this.context).widthPixels > 240) {
			TEXTSIZE = 20;
			HEIGHT = 250;
		} else {
			TEXTSIZE = 11;
			HEIGHT = 150;
		}
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.pushtimeselect, null);
		listLeft = new ArrayList<String>();
		listRight = new ArrayList<String>();
		// Left entries are hours 0 to 23 and right entries 1 to 24, so index i on the right is the
		// hour after index i on the left.
		for (int i = 0; i < 24; i++) {
			listLeft.add("" + i);
			listRight.add("" + (i + 1));
		}
		pushSpf = context.getSharedPreferences("push", Context.MODE_PRIVATE);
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
		left.setAdapter(new StringAdapter(listLeft));
		left.setCyclic(false);
		left.setTEXT_SIZE(TEXTSIZE);
		left.setCurrentItem(0);
		right.setAdapter(new StringAdapter(listRight));
		right.setCyclic(false);
		right.setTEXT_SIZE(TEXTSIZE);
		// Index 23 on the initial right list is "24", so the default range shown is 0 to 24.
		right.setCurrentItem(23);
		mViewFlipper.addView(view);
		mViewFlipper.setFlipInterval(60 * 60 * 1000);
		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);
		popup.update();

		wheelListenerLeft = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				listRight.clear();
				// Right entries become the hours after the new start, up to 24: a start of 5 gives
				// "6" to "24", and resetting to index 0 makes the saved end 6.
				for (int i = left.getCurrentItem() + 1; i <= 24; i++) {
					listRight.add("" + i);
				}
				right.setAdapter(new StringAdapter(listRight));
				right.setCurrentItem(0);
				// The end is parsed back from the right list's text because, once the list is
				// rebuilt, the wheel index no longer equals the hour.
				pushSpf
						.edit()
						.putInt("start", left.getCurrentItem())
						.putInt(
								"end",
								Integer.parseInt(listRight.get(right
										.getCurrentItem())))
						.commit();
				setTextView("" + left.getCurrentItem(), ""
						+ Integer.parseInt(listRight.get(right
								.getCurrentItem())));
			}
		};
		wheelListenerRight = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only the end changes here, so only "end" is rewritten and "start" stays as it is
				// in preferences.
				pushSpf
						.edit()
						.putInt(
								"end",
								Integer.parseInt(listRight.get(right
										.getCurrentItem())))
						.commit();
				setTextView("" + left.getCurrentItem(), ""
						+ Integer.parseInt(listRight.get(right
								.getCurrentItem())));
			}
		};
		left.addChangingListener(wheelListenerLeft);
		right.addChangingListener(wheelListenerRight);
	}

	public void show(SetActivity setActivity, TextView tv) {
		this.tv = tv;
		if (popup != null) {
			if (first == 0) {
				setTextView("" + left.getCurrentItem(), "" + Integer.parseInt(listRight.get(right.getCurrentItem())));
			}
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) setActivity.findViewById(R.id.test),
						Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}

	private void setTextView(String start, String end) {
		tv.setText(start +context.getResources().getString(R.string.point)
				+ "--" + end+context.getResources().getString(R.string.point));
	}

}
