/*
 * Shows a bottom popup with a text field and a finish button for scanning orders. The caller
 * passes a list adapter and two TextViews; pressing finish refreshes the adapter, sets both
 * TextViews to "提交订单" and closes the popup. show writes the given string into the scanbar_num
 * field before toggling the popup.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.adapter.StoreOrderListAdapter;

/**
 * 扫描订单
 * 
 */
public class OrderScanPopWindow{
	private PopupWindow popup;
	private Context context;
	private View view;
	private Button scanFinishButton;
	private ViewFlipper mViewFlipper;
	private TextView scanbarNum;
	private StoreOrderListAdapter adapter;
	private TextView fillOrdersRightButton;
	private TextView saveButton;
	public OrderScanPopWindow(Context context,StoreOrderListAdapter adapter,TextView fillOrdersRightButton,TextView saveButton) {
		this.context = context;
		this.adapter = adapter;
		this.saveButton=saveButton;
		this.fillOrdersRightButton = fillOrdersRightButton;
		view = ((Activity)context).getLayoutInflater().inflate(R.layout.order_scan_pop, null);
		init();
		onClicker();
	}
	private void init(){
		mViewFlipper = new ViewFlipper(context);
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));
        mViewFlipper.addView(view);
        // The flipper holds a single child view, and its flip interval of 3600000 ms is one hour.
        mViewFlipper.setFlipInterval(3600000);
        scanbarNum = (TextView) view.findViewById(R.id.scanbar_num);
        scanFinishButton = (Button) view.findViewById(R.id.scanFinishButton);
        // The popup spans the full width and takes only the height the inflated layout needs.
        popup = new PopupWindow(mViewFlipper,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popup.setFocusable(true);
        popup.update();
	}
	private void onClicker(){
		scanFinishButton.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				// The list is refreshed before the labels change and the popup closes.
				adapter.notifyDataSetChanged();
				fillOrdersRightButton.setText("提交订单");
				saveButton.setText("提交订单");
				dismiss(context);
			}
		});
	}
	/**
	 * A null str keeps the previous text. The text is written even when this call closes an open
	 * popup, and the anchor is the outlay view of the given activity.
	 */
	public void show(Context context,String str){
		if(popup!=null){
			if(str!=null){
				scanbarNum.setText(str);
			}
			if(popup.isShowing()){
				popup.dismiss();
				
			}else{
				
				popup.showAtLocation((View) ((Activity)context).findViewById(R.id.outlay), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}
	/**
	 * The argument is ignored; the finish button also uses this method to close the popup.
	 */
	public void dismiss(Context context){
		if(popup!=null&&popup.isShowing()){
			popup.dismiss();
		}
	}
}
