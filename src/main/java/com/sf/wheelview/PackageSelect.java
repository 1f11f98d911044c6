/*
 * Shows a bottom popup holding one wheel of names from the packageName string array, and copies
 * whichever entry the wheel lands on into a TextView passed in by the caller. The constructor
 * picks text size and popup height from screen width and inflates the layout. Only when the array
 * has entries does it call init, which builds the wheel, flipper and popup. Each show call records
 * the target TextView, which the wheel listener then writes into, and opens the popup if closed or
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
import com.sf.tools.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class PackageSelect {
	private PopupWindow popup;
	private View view;
	private Context context;
	private ViewFlipper mViewFlipper;
	private String[] args;
	private WheelView goodsWheel;
	private List<String> list;
	private TextView tv;
	private OnWheelChangedListener wheelListener;
	private int TEXTSIZE;
	private int HEIGHT;

	public PackageSelect(Context context){
		this.context = context;
		// Width bands pick text size and popup height: a screen exactly 480 pixels wide fails the
		// first test (not over 480) and gets 25 and 250, while anything 240 or narrower gets 11
		// and 150.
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
		view=((Activity)context).getLayoutInflater().inflate(R.layout.goodsselect, null);
		args=context.getResources().getStringArray(R.array.packageName);
		// With an empty array init never runs, so popup stays null and show only reads the
		// TextView.
		if(args!=null&&args.length>0){
		  list =new ArrayList<String>();
			for (int i = 0; i < args.length; i++) {
				list.add(args[i]);
			}
			init();
		}
		
	}
	
	private void init(){
		goodsWheel=(WheelView) view.findViewById(R.id.goodsWheel);
		mViewFlipper = new ViewFlipper(this.context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this.context,
				R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this.context,
				R.anim.menu_out));
		goodsWheel.setAdapter(new StringAdapter(list));
		goodsWheel.setCyclic(false);
		goodsWheel.setTEXT_SIZE(TEXTSIZE);
		goodsWheel.setCurrentItem(0);
		mViewFlipper.addView(view);
		mViewFlipper.setFlipInterval(60 * 60 * 1000);
		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
		popup.setBackgroundDrawable(this.context.getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);
		popup.update();

		wheelListener=new OnWheelChangedListener() {
			
			@Override
			public void onChanged( WheelView wheel, int oldValue,int newValue) {
				if(tv!=null){
					// Reads the wheel's current item rather than newValue, and writes only after
					// show has supplied a TextView.
					tv.setText(list.get(goodsWheel.getCurrentItem()).toString());
				}
				
			}
		};
		goodsWheel.addChangingListener(wheelListener);
		
	}
	
	public void show(Context context, TextView tv){
		this.tv=tv;
		String str=tv.getText().toString();
		if (popup != null) {
			if("".equals(str)){//未选择时显示第一项
				tv.setText(list.get(0));
			}
			
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context)
						.findViewById(R.id.fill_order), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}

		}
	}

}
