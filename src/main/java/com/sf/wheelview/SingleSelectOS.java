/*
 * Lets the user pick a payment style on a wheel in a bottom popup. It shows the name in a TextView
 * and writes the matching id, not the name, into the FillOrderBean's payment type. The constructor
 * pairs the payStyleName and payStyleId resource arrays into PayStyleBean entries and builds a
 * parallel list of names, so wheel index i refers to the same style in both lists. show stores the
 * TextView and bean that the change listener writes to, so it must run before the wheel moves.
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
import com.sf.bean.PayStyleBean;
import com.sf.bean.Position;
import com.sf.tools.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectOS {
	private Context context;
	private View view;
	private List<String> list;
	private String[] payStyleNameArgs, payStyleIds;
	private List<PayStyleBean> payList;
	private WheelView singleWheel;
	private ViewFlipper mViewFlipper;
	private PopupWindow popup;
	private int TEXTSIZE;
	private int HEIGHT;
	private OnWheelChangedListener wheelListener;
	private TextView tv;
	private Position position;
	private FillOrderBean orderBean;



	public SingleSelectOS(Context context) {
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
		view = ((Activity) context).getLayoutInflater().inflate(R.layout.goodsselect,
				null);
		payList = new ArrayList<PayStyleBean>();
		list = new ArrayList<String>();
		payStyleNameArgs = context.getResources().getStringArray(
				R.array.payStyleName);
		payStyleIds = context.getResources().getStringArray(
				R.array.payStyleId);
		// The names drive the loop, so payStyleId must hold at least as many entries as
		// payStyleName; entry i of one array pairs with entry i of the other.
		if (payStyleNameArgs != null) {
			for (int i = 0; i < payStyleNameArgs.length; i++) {
				PayStyleBean payStyleBean = new PayStyleBean();
				payStyleBean.setPaystyleId(payStyleIds[i]);
				payStyleBean.setPaystylename(payStyleNameArgs[i]);
				payList.add(payStyleBean);
			}
		}

		// The wheel shows only the names; the ids stay in payList at the same index.
		if (payStyleNameArgs != null) {
			for (int i = 0; i < payStyleNameArgs.length; i++) {
				list.add(payStyleNameArgs[i]);
			}
		}

		init();
	}

	private void init() {
		singleWheel = (WheelView) view.findViewById(R.id.goodsWheel);
		mViewFlipper = new ViewFlipper(context);// 动画加载
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_in));// 进入动画
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_out));// 退出动画
		singleWheel.setAdapter(new StringAdapter(list));
		singleWheel.setCyclic(false);
		singleWheel.setTEXT_SIZE(TEXTSIZE);
		singleWheel.setCurrentItem(0);
		mViewFlipper.addView(view);
		// One hour in milliseconds between automatic flips.
		mViewFlipper.setFlipInterval(60 * 60 * 1000);

		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);

		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);
		popup.update();

		wheelListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int odlValue, int newValue) {
				if (tv != null) {
					tv.setText(list.get(singleWheel.getCurrentItem()).toString());
				}

				// The wheel index selects the id from payList, which lines up with list because
				// both were filled in the same order.
				orderBean.setPaymentType(payList.get(singleWheel.getCurrentItem()).getPaystyleId().toString());

			}

		};
		singleWheel.addChangingListener(wheelListener);
	}

	public void show(Context context, TextView tv, int lay,FillOrderBean orderBean) {
		this.tv = tv;
		this.orderBean=orderBean;

		String str = tv.getText().toString();

		if (popup != null) {

			// An empty TextView is treated as no choice yet and gets the first style's name and
			// id.
			if ("".equals(str)) {
				tv.setText(list.get(0));
				orderBean
						.setPaymentType(payList.get(0).getPaystyleId().toString());
			}
			// Calling show while the popup is open closes it.
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context).findViewById(lay),
						Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}
}
