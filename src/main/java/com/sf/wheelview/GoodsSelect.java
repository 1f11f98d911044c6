/*
 * Shows a bottom popup with one wheel of goods types taken from the goodsType string array. It
 * writes the chosen name into a TextView and the chosen index into a Position. The constructor
 * sets text size by screen width and builds the list, and init runs only when the array is
 * non-empty. With an empty array, popup stays null and show only stores its arguments. show must
 * come before any wheel change, because the listener uses the position it stores.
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
import com.sf.bean.Position;
import com.sf.tools.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsSelect {

	private WheelView goodsWheel;
	private PopupWindow popup;
	private OnWheelChangedListener wheelListener;
	private ViewFlipper mViewFlipper;
	private View view;
	private Context context;
	private TextView tv;
	private Position position;
	private int HEIGHT;
	private int TEXTSIZE;
	private List<String> list;
	private String[] args;

	public GoodsSelect(Context context) {
		this.context = context;
		// Width buckets: above 480 px gives text 45 and height 450, 321–480 gives 25/250, 241–320
		// gives 20/250, and smaller gives 11/150.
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
				R.layout.goodsselect, null);
		args = context.getResources().getStringArray(R.array.goodsType);

		if (args != null && args.length > 0) {
			list = new ArrayList<String>();
			for (int i = 0; i < args.length; i++) {
				list.add(args[i]);
			}
			init();
		} 

	}

	private void init() {
		goodsWheel = (WheelView) view.findViewById(R.id.goodsWheel);

		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_out));

		goodsWheel.setAdapter(new StringAdapter(list));
		goodsWheel.setCyclic(false);
		goodsWheel.setTEXT_SIZE(TEXTSIZE);
		goodsWheel.setCurrentItem(0);

		mViewFlipper.addView(view);
		mViewFlipper.setFlipInterval(3600000);
		popup = new PopupWindow(mViewFlipper, LayoutParams.MATCH_PARENT, HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);
		popup.update();

		wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (tv != null) {
					tv.setText(list.get(goodsWheel.getCurrentItem()).toString());
				}
				// The position is stored as the index string, so the third entry is saved as "2",
				// not as its name.
				position.setPos(goodsWheel.getCurrentItem() + "");
			}
		};
		goodsWheel.addChangingListener(wheelListener);

	}

	public void show(Context context, TextView tv, Position position) {
		this.tv = tv;
		this.position = position;
		String str = tv.getText().toString();
		if (popup != null) {
			// Only an empty text is preset to the first type with index "0"; an earlier choice is
			// kept across calls.
			if ("".equals(str)) {
				tv.setText(list.get(0));
				this.position.setPos("0");
			}
			// A call while the popup is visible dismisses it; otherwise it is anchored at the
			// bottom of the window that holds the view with id test.
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation(
						(View) ((Activity) context).findViewById(R.id.test),
						Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}

		}
	}
}
