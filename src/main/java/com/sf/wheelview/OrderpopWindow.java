/*
 * Shows a bottom popup with three buttons for choosing how to place an order: storeOrder opens
 * StoreOrderPageActivity, myOrder opens FillOrdersActivity, and orderCancel only closes it. The
 * constructor inflates order_pop and has to run init before onClicker, because the buttons are
 * looked up in init.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.sf.activity.FillOrdersActivity;
import com.sf.activity.R;
import com.sf.activity.StoreOrderPageActivity;

/** 
 * 提交订单方式的弹出
 * 
 */
public class OrderpopWindow {
	private PopupWindow popup;
	private Context context;
	private View view;
	private Button  storeOrder;
	private Button myOrder;
	private Button orderCancel;
	private ViewFlipper mViewFlipper;
	public OrderpopWindow(Context context) {
		this.context = context;
		view = ((Activity)context).getLayoutInflater().inflate(R.layout.order_pop, null);
		init();
		onClicker();
	}
	/**
	 * The flipper wraps the single inflated view and carries the menu_in and menu_out animations.
	 */
	private void init(){
		mViewFlipper = new ViewFlipper(context);
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));
        mViewFlipper.addView(view);
        mViewFlipper.setFlipInterval(3600000);
        storeOrder = (Button) view.findViewById(R.id.storeOrder);
        myOrder = (Button) view.findViewById(R.id.myOrder);
        orderCancel= (Button) view.findViewById(R.id.orderCancel);
        // The popup spans the full width and wraps the layout height; being focusable, it takes
        // input while shown.
        popup = new PopupWindow(mViewFlipper,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popup.setFocusable(true);
        popup.update();
	}
	/**
	 * Each navigation button starts its activity from the constructor's context with an explicit
	 * intent and then dismisses the popup, so the host shows it closed on return.
	 */
	private void onClicker(){
		storeOrder.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, StoreOrderPageActivity.class);
				context.startActivity(intent);
				popup.dismiss();
			}
		});
		myOrder.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, FillOrdersActivity.class);
				context.startActivity(intent);
				popup.dismiss();
			}
		});
		orderCancel.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}
	/**
	 * Calling show while the popup is open closes it instead; the anchor is the outlay view of the
	 * activity passed in.
	 */
	public void show(Context context){
		if(popup!=null){
			if(popup.isShowing()){
				popup.dismiss();
				
			}else{
				
				popup.showAtLocation((View) ((Activity)context).findViewById(R.id.outlay), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}
	/**
	 * The argument is not used, and nothing happens when the popup is already closed.
	 */
	public void dismiss(Context context){
		if(popup!=null&&popup.isShowing()){
			popup.dismiss();
		}
	}
}
