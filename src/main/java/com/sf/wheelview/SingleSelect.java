/*
 * Shows a caller-supplied list of strings on a non-cyclic wheel in a bottom popup. It mirrors the
 * chosen entry into a TextView and stores its index, as a string, in a Position. The wheel and
 * popup are built only when the list is non-empty; otherwise popup stays null and show does
 * nothing beyond reading the TextView. show supplies the TextView and Position that the change
 * listener uses, so it must come before the wheel moves.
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
import com.sf.bean.Position;
import com.sf.tools.DeviceHelper;

import java.util.List;

public class SingleSelect {
	private Context context;
	private View view;
	private List<String> list;
	private WheelView singleWheel;
	private ViewFlipper mViewFlipper;
	private PopupWindow popup;
	private int TEXTSIZE;
	private int HEIGHT;
	private OnWheelChangedListener wheelListener;
	private TextView tv;
	private Position position;
	private FillOrderBean orderBean;

	public SingleSelect(Context context, List<String> list) {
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
		if (list != null && list.size() > 0) {
			this.list = list;
			init();
		}
	}

	private void init() {
		singleWheel = (WheelView) view.findViewById(R.id.goodsWheel);
		mViewFlipper = new ViewFlipper(context);// 动画加载
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));// 进入动画
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));// 退出动画
		singleWheel.setAdapter(new StringAdapter(list));
		singleWheel.setCyclic(false);
		singleWheel.setTEXT_SIZE(TEXTSIZE);
		singleWheel.setCurrentItem(0);
		mViewFlipper.addView(view);
		// One hour in milliseconds between automatic flips.
		mViewFlipper.setFlipInterval(60 * 60 * 1000);
		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		popup.setFocusable(true);
		popup.update();
		wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int odlValue, int newValue) {
				if (tv != null) {
					tv.setText(list.get(singleWheel.getCurrentItem()).toString());
				}
				// The index is stored as text, so entry 3 becomes "3".
				position.setPos(singleWheel.getCurrentItem() + "");
			}
		};
		singleWheel.addChangingListener(wheelListener);
	}

	public void show(Context context, TextView tv, int lay, Position position) {
		this.tv = tv;
		this.position = position;
		String str = tv.getText().toString();
		if (popup != null) {
			// Only an empty TextView is reset to entry 0; existing text is kept even if it differs
			// from the wheel's position.
			if ("".equals(str)) {
				tv.setText(list.get(0));
				this.position.setPos(0 + "");
			}
			// A second call while the popup is open closes it.
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context).findViewById(lay), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}
}
