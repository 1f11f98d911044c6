/*
 * Shows a bottom popup with a weight wheel and a unit wheel. It copies the picks into a TextView
 * as weight, a space, then unit, and records them in a WeightBean. The constructor builds the unit
 * list from the weightUnit string array and the weight list in half steps, then init binds both
 * lists to wheels and installs listeners. show must run before any wheel change, because the
 * listeners use the tv and weightBean it stores. It also resets both the text and the bean to the
 * first weight and unit.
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

import com.sf.activity.CarrigeActivity;
import com.sf.activity.R;
import com.sf.bean.WeightBean;
import com.sf.tools.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class DoubleSelect {

	private WheelView left, right;
	private PopupWindow popup;
	private OnWheelChangedListener wheelListenerLeft,wheelListenerRight;
	private ViewFlipper mViewFlipper;
	private View view;
	private Context context;
	private TextView tv;
	private WeightBean weightBean;
	private List<String> listRight;
	private List<String> listLeft;
	private float num=1;
	private String[] argsRight;
	private int HEIGHT;
	private int TEXTSIZE;

	/**
	 * With flag true only the first unit of the array is offered; otherwise every unit is, in
	 * array order.
	 */
	public DoubleSelect(CarrigeActivity carrigeActivity, boolean flag)  {
		this.context = carrigeActivity;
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
				R.layout.weightselect, null);
		argsRight=context.getResources().getStringArray(R.array.weightUnit);
		if (argsRight != null && argsRight.length > 0) {
			listRight = new ArrayList<String>();
			
			if(flag){
				listRight.add(argsRight[0]);

			}else{
				for (int i = 0; i < argsRight.length; i++) {
					listRight.add(argsRight[i]);
				}
			}

		} 
		
		listLeft=new ArrayList<String>();
		// 199 entries from 1.0 in steps of 0.5: 1.0, 1.5, 2.0 … up to 1.0 + 198 × 0.5 = 100.0. 0.5
		// is exact in float, so the sums carry no rounding drift, and num+"" yields strings such
		// as "1.5".
		for (int i = 0; i < 199; i++) {
			listLeft.add(num+"");
			num=(float)(num+0.5);
		}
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
		right.setCurrentItem(0);

		mViewFlipper.addView(view);
		mViewFlipper.setFlipInterval(3600000);
		popup = new PopupWindow(mViewFlipper, LayoutParams.MATCH_PARENT,HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		popup.setFocusable(true);
		popup.update();

		wheelListenerLeft = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The text is treated as weight and unit separated by a space. The left wheel
				// replaces the part before the space and keeps back[1]: text "1.5", space, unit
				// with item 2 chosen becomes "2.0", space, the same unit. Without a space, the
				// weight is written followed by a space.
				if(tv!=null){
					String s = tv.getText().toString();
					if(s.contains(" ")){
						String[] back=s.split(" ");
						tv.setText(listLeft.get(left.getCurrentItem())+ " " + back[1]);
					}else{
						tv.setText(listLeft.get(left.getCurrentItem())+ " ");
					}					
				}
				weightBean.setWeight(listLeft.get(left.getCurrentItem()).toString());
			}
		};
		wheelListenerRight = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(tv!=null){
					String s = tv.getText().toString();
					if(s.contains(" ")){
						String[] back=s.split(" ");
						// The mirror of the left listener: the weight before the space is kept and
						// only the unit after it is replaced.
						tv.setText(back[0] + " " +listRight.get(right.getCurrentItem()));
					}else{
						tv.setText(" "+listRight.get(right.getCurrentItem()));
					}				

				}
				// The bean stores the unit as its index in listRight, so the second unit is stored
				// as "1"; the weight is stored as the displayed string.
				weightBean.setUint(""+right.getCurrentItem());
			}
		};
		left.addChangingListener(wheelListenerLeft);
		right.addChangingListener(wheelListenerRight);
				
	}

	/**
	 * Each call resets tv to "1.0" plus the first unit, and the bean to weight "1.0" and unit "0",
	 * whether it opens or closes the popup. The wheel positions are not moved here.
	 */
	public void show(CarrigeActivity carrigeActivity,TextView tv,
			WeightBean weightBean) {
		this.tv=tv;
		this.weightBean=weightBean;

		if (popup != null) {
			tv.setText(1.0+" "+listRight.get(0).toString());
			this.weightBean.setUint("0");
			this.weightBean.setWeight(listLeft.get(0).toString());

			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				// The anchor is the view with id test in the given activity; the popup sits at the
				// bottom of that window.
				popup.showAtLocation((View) carrigeActivity.findViewById(R.id.test),Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}
	
}
