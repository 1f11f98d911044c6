/*
 * Offers a bottom popup with a non-cyclic wheel of goods-type names loaded from string resources,
 * and writes the chosen name into a TextView, an EditText and the order bean's delivery type. The
 * constructor sizes the text and popup height by screen width and fills the name list, then init
 * builds the wheel, flipper and popup. show stores the target views and bean, syncs them to the
 * wheel, and toggles the popup. It must run before the wheel first changes, because the change
 * listener writes to the bean and EditText that show stores.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.bean.FillOrderBean;
import com.sf.tools.DeviceHelper;
import com.sf.tools.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodStyleSelect {
	private Context context;
	private View view;
	private List<String> goodList;
	private String[] goodStyleNameArgs, goodStyleNameArges;
	private WheelView singleWheel;
	private ViewFlipper mViewFlipper;
	private boolean flag = true;
	private PopupWindow popup;
	private int TEXTSIZE;
	private int HEIGHT;
	private OnWheelChangedListener wheelListener;
	private TextView tv;
	FillOrderBean orderBean;
	EditText edittext;

	public GoodStyleSelect(Context context) {
		this.context = context;
		// 通过不同分辨率区分 HEIGHT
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
		view = ((Activity) context).getLayoutInflater().inflate(R.layout.goodsselect, null);
		goodList = new ArrayList<String>();
		goodStyleNameArgs = context.getResources().getStringArray(R.array.goodStyleName);
		// Under the TW locale the wheel lists the goodStyleNames array; any other locale uses
		// goodStyleName.
		if ("TW".equals(LocaleHelper.getSFLocale(context).toString())) {
			goodStyleNameArges = context.getResources().getStringArray(R.array.goodStyleNames);
			if (goodStyleNameArges != null) {
				for (int i = 0; i < goodStyleNameArges.length; i++) {
					goodList.add(goodStyleNameArges[i]);
				}
			}
		} else {
			if (goodStyleNameArgs != null) {
				for (int i = 0; i < goodStyleNameArgs.length; i++) {
					goodList.add(goodStyleNameArgs[i]);
				}
			}
		}
		init();
	}

	private void init() {
		singleWheel = (WheelView) view.findViewById(R.id.goodsWheel);
		mViewFlipper = new ViewFlipper(context);// 动画加载
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));// 进入动画
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));// 退出动画
		singleWheel.setAdapter(new StringAdapter(goodList));
		singleWheel.setCyclic(false);
		singleWheel.setTEXT_SIZE(TEXTSIZE);
		singleWheel.setCurrentItem(0);
		mViewFlipper.addView(view);
		// One hour in milliseconds, so the flipper waits an hour between automatic flips.
		mViewFlipper.setFlipInterval(60 * 60 * 1000);
		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		popup.setFocusable(true);
		popup.update();
		wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int odlValue, int newValue) {
				if (tv != null) {
					tv.setText(goodList.get(singleWheel.getCurrentItem()).toString());
				}
				orderBean.setDelivery_type(goodList.get(singleWheel.getCurrentItem()).toString());
				// Only the first entry is echoed into the EditText; picking any other entry clears
				// it.
				if (singleWheel.getCurrentItem() == 0) {
					edittext.setText(goodList.get(0));
				} else {
					edittext.setText("");
				}
			}
		};
		singleWheel.addChangingListener(wheelListener);
	}

	public void show(Context context, TextView tv, int lay, FillOrderBean orderBean, EditText edittext) {
		this.tv = tv;
		this.edittext = edittext;
		this.orderBean = orderBean;
		if (popup != null) {
			// flag is true only on the first call, which forces entry 0 into all three targets;
			// later calls use the wheel's current entry for the TextView and bean, while the
			// EditText still gets entry 0.
			if (flag) {
				edittext.setText(goodList.get(0));
				tv.setText(goodList.get(0));
				orderBean.setDelivery_type(goodList.get(0));
				flag = false;
			} else {
				edittext.setText(goodList.get(0));
				tv.setText(goodList.get(singleWheel.getCurrentItem()).toString());
				orderBean.setDelivery_type(goodList.get(singleWheel.getCurrentItem()).toString());
			}

			// Calling show while the popup is open closes it, so the same call toggles the popup.
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context).findViewById(lay), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}
}
