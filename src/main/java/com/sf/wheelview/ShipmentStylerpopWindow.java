/*
 * Lists shipment cargo types from ProPrice entries in a bottom popup. On a tap it writes the
 * chosen type's name into a TextView, and its code, name and destination freight into a
 * FillOrderBean. The constructor inflates the layout and sets up the list, init wraps it in a
 * flipper and a wrap-content popup, and onClicker wires the taps. show must be called before any
 * tap, because it supplies the TextView and bean that the item listener writes to.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.adapter.ShipmentStyleListAdapter;
import com.sf.bean.FillOrderBean;
import com.sf.parse.ProductTypeParser.Result.ProPrice;
import com.sf.tools.MyListView;
import com.britenix.android.base.BaseActivity;

import java.util.List;

public class ShipmentStylerpopWindow {
	private Context context;
	private View view;
	private MyListView listView;
	private PopupWindow popup;
	private Button button;
	private List<ProPrice> prolist;
	private ViewFlipper mViewFlipper;
	private TextView tv;
	private FillOrderBean orderBean;

	public ShipmentStylerpopWindow(Context context, List<ProPrice> prolist) {
		this.context = context;
		this.prolist = prolist;
		// 初始化view
		view = ((Activity) context).getLayoutInflater().inflate(R.layout.shipment_sytle_pop, null);
		listView = (MyListView) view.findViewById(R.id.shipmentStyleListView);
		button = (Button) view.findViewById(R.id.orderStyleCancel);
		listView.setAdapter(new ShipmentStyleListAdapter(context, prolist));
		// For a non-empty list the adapter is replaced and the list gets a fixed size. The height
		// is count × 180 × density plus 3 per item, so 2 items at density 2.0 give 720 + 6 = 726
		// pixels. Here the context must be a BaseActivity.
		if (prolist != null && prolist.size() > 0) {
			ShipmentStyleListAdapter shipmentAdapter = new ShipmentStyleListAdapter(context, prolist);
			listView.width = ((BaseActivity) context).mDisplayMetrics.widthPixels;
			listView.height = (int) (prolist.size() * 180 * ((BaseActivity) context).mDisplayMetrics.density + prolist
					.size() * 3);
			listView.setAdapter(shipmentAdapter);
			listView.setVisibility(View.VISIBLE);
		}
		init();
		onClicker();
	}

	private void init() {
		mViewFlipper = new ViewFlipper(context);// 动画加载
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));// 进入动画
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));// 退出动画
		mViewFlipper.addView(view);
		mViewFlipper.setFlipInterval(60 * 60 * 1000);
		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		popup.setFocusable(true);
		popup.update();
	}

	private void onClicker() {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				// The tapped row's position is used directly as the index into prolist.
				tv.setText(prolist.get(postion).getCargoTypeName().toString());
				orderBean.setPackages(prolist.get(postion).getCargoTypeCode().toString());
				orderBean.setPackagesName(prolist.get(postion).getCargoTypeName().toString());
				orderBean.setBill_free(prolist.get(postion).getDestFreight().toString());
				popup.dismiss();
			}

		});
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popup.dismiss();

			}
		});
	}

	/**
	 * Toggles the popup, anchored at the bottom over R.id.outlay in the given Activity; the
	 * TextView and bean replace any kept from an earlier call.
	 */
	public void show(Context context, TextView tv, FillOrderBean orderBean) {
		this.tv = tv;
		this.orderBean = orderBean;
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAtLocation((View) ((Activity) context).findViewById(R.id.outlay), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}
	}

	/**
	 * Closes the popup only if it is open; the Context is not used.
	 */
	public void dismiss(Context context) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
