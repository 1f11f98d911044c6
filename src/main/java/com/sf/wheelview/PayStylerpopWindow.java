/*
 * Shows a bottom popup with two payment choices and records the chosen one on a FillOrderBean and
 * in a TextView. The constructor inflates the layout, wraps it in a single-child flipper and
 * popup, and wires the two click handlers. show supplies the TextView and bean those handlers
 * write to, so it must run before either choice is tapped; it also opens the popup if closed or
 * closes it if open.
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
import com.sf.bean.FillOrderBean;

public class PayStylerpopWindow {
	private Context context;
	private PopupWindow popup;
	private ViewFlipper mViewFlipper;
	private TextView tv;
	private View view;
	private FillOrderBean orderBean;

	public PayStylerpopWindow(Context context) {
		this.context = context;
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.pay_style_pop, null);
		init();
		onClicker();
	}

	private void init() {
		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_out));
		mViewFlipper.addView(view);
		// 60 * 60 * 1000 milliseconds is one hour between flips.
		mViewFlipper.setFlipInterval(60 * 60 * 1000);
		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);
		popup.update();
	}

	private void onClicker() {
		view.findViewById(R.id.shipment_pay_style).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						orderBean.setPayType(context.getResources().getString(
								R.string.shipment_pay_style));
						// Each choice stores its display string together with a fixed id, "1" here
						// and "2" for the other option, then closes the popup.
						orderBean.setPayTypeId("1");
						tv.setText(context.getResources().getString(
								R.string.shipment_pay_style));
						popup.dismiss();
					}
				});
		view.findViewById(R.id.recevice_pay_style).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						orderBean.setPayType(context.getResources().getString(
								R.string.recevice_pay_style));
						orderBean.setPayTypeId("2");
						tv.setText(context.getResources().getString(
								R.string.recevice_pay_style));
						popup.dismiss();
					}
				});
	}

	public void show(Context context, TextView tv, FillOrderBean fillOrder) {
		this.tv = tv;
		this.orderBean = fillOrder;
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				// Anchored to the activity's outlay view, so that view must exist in the calling
				// activity's layout.
				popup.showAtLocation(
						(View) ((Activity) context).findViewById(R.id.outlay),
						Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
			
		}
	}

	/**
	 * The context argument is not used; the popup is closed only when it exists and is showing.
	 */
	public void dismiss(Context context) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
