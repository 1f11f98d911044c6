/*
 * Shows a bottom popup with a region wheel on the left and a language wheel on the right. It
 * reports the chosen language name to a TextView and its id to a RegionAndLanguage bean. The
 * constructor sizes text and popup height from screen width and loads region names, language names
 * and language ids from string arrays; init then builds the wheels, popup and listeners. Only the
 * right wheel's listener does anything: it maps the wheel index to both the display name and the
 * id. Each show call supplies the TextView and bean, fills them from the right wheel's current
 * item, and opens or closes the popup.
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
import com.sf.activity.SelectRegionAndLangActivity;
import com.sf.bean.RegionAndLanguage;
import com.sf.tools.DeviceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//选择国家地区和语言
public class RegionAndLanguageSelect {
	private Context context;
	private PopupWindow popup;
	private View view;
	private List<String> listLeft;
	private List<String> listRight;
	private List<String> languageId;
	private WheelView left;
	private WheelView right;
	private OnWheelChangedListener wheelListenerLeft;
	private OnWheelChangedListener wheelListenerRight;
	private TextView tv;//SelectRegionAndLangActivity传来的
	private ViewFlipper mViewFlipper;
	private String[] argsLeft,argsRight;
	private RegionAndLanguage regionAndLanguage;
	private int TEXTSIZE;
	private int HEIGHT;

	public RegionAndLanguageSelect(
			SelectRegionAndLangActivity selectRegionAndLangActivity) {
		this.context = selectRegionAndLangActivity;
		if (DeviceHelper.getDisplayMetrics((Activity) this.context).widthPixels > 480) {
			TEXTSIZE = 45;
			HEIGHT = 450;
		} else if (DeviceHelper.getDisplayMetrics((Activity) this.context).widthPixels > 320) {
			TEXTSIZE = 25;
			HEIGHT = 250;
		} else if (DeviceHelper.getDisplayMetrics((Activity) this.context).widthPixels > 240) {
			TEXTSIZE = 15;
			HEIGHT = 150;
		} else {
			TEXTSIZE = 11;
			HEIGHT = 150;
		}
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.weightselect, null);
		argsLeft=context.getResources().getStringArray(R.array.regionName);
		argsRight=context.getResources().getStringArray(R.array.languageName);
		// languageId is read by the same index as the right wheel, so the languageId and
		// languageName arrays must list their entries in matching order.
		languageId=Arrays.asList(context.getResources().getStringArray(R.array.languageId));
		// Arrays.asList gives a fixed-size list backed by argsLeft, which is enough because the
		// region list is not changed afterwards.
		listLeft=Arrays.asList(argsLeft);
		//超过20个字符的名称截断
		listRight = new ArrayList<String>();
		for (int i = 0; i < argsRight.length; i++) {
			// Names longer than 20 characters keep only their first 19, so a 25-character name
			// shows 19 characters, while a name of exactly 20 is kept whole.
			if(argsRight[i].length()>20){
				listRight.add(argsRight[i].substring(0, 19));
			}else{
				listRight.add(argsRight[i]);
			}
		}
		if ((listLeft!=null&&listRight!=null)) {
			init();
		}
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
		mViewFlipper.setFlipInterval(60 * 60 * 1000);
		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);
		popup.update();

		wheelListenerLeft = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		};
		wheelListenerRight = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(tv!=null){
					tv.setText(listRight.get(right.getCurrentItem()).toString());
				}
				// regionAndLanguage is set in show, so this listener relies on show having run
				// first.
				regionAndLanguage.setLanguageId(languageId.get(right.getCurrentItem()));
			}
		};
		right.addChangingListener(wheelListenerRight);
		left.addChangingListener(wheelListenerLeft);
	}

	public void show(SelectRegionAndLangActivity selectRegionAndLangActivity, RegionAndLanguage regionAndLanguage, TextView tv) {
		this.tv = tv;
		this.regionAndLanguage=regionAndLanguage;
		String str=tv.getText().toString();
		if (popup != null) {
			// toString never returns null, so every show sets tv and the bean to the language
			// currently selected on the right wheel.
			if(str!=null){//初始默认值
				tv.setText(listRight.get(right.getCurrentItem()));
				this.regionAndLanguage.setLanguageId(languageId.get(right.getCurrentItem()));
			}
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) selectRegionAndLangActivity.findViewById(R.id.bigLay),
						Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}

		}
	}
}
