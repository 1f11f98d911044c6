/*
 * Shows a bottom popup with SMS, Weixin, Weibo and cancel buttons, anchored to the outlay view of
 * the Activity passed in. The constructor sizes the popup by screen width and inflates the layout.
 * init then builds the flipper and popup and finds the buttons, and onClicker wires them, so init
 * must come first. show(phone, content) stores the message fields that the SMS button later reads,
 * then toggles the popup.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.tools.DeviceHelper;

/**
 * 商家详情页面 更多下面的弹出框
 */
public class SFStoreMoreWindow {
	private Context context;
	private View view;

	private ViewFlipper mViewFlipper;
	private Button btnShareSMS, btnShareWeixin, btnShareWeibo, btnCancel;

	private PopupWindow popup;

	private int TEXTSIZE;
	private int HEIGHT;

	private String phone, content;

	public SFStoreMoreWindow(Context context) {
		this.context = context;

		// 通过不同分辨率区分 HEIGHT
		if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
			TEXTSIZE = 45;
			HEIGHT = 450;
		} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
			TEXTSIZE = 25;
			HEIGHT = 270;
		} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240) {
			TEXTSIZE = 20;
			HEIGHT = 200;
		} else {
			TEXTSIZE = 11;
			HEIGHT = 200;
		}

		view = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_store_more_window, null);
		init();
		onClicker();
	}

	private void onClicker(){
		btnShareSMS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The SMS app opens only when both phone and content were set through show; the
				// popup closes either way.
				if(phone != null && content != null){
					sendSMS(phone, content);
				}
				popup.dismiss();
			}
		});
		// The Weixin and Weibo buttons only close the popup.
		btnShareWeixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		btnShareWeibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	private void init() {
		mViewFlipper = new ViewFlipper(context);// 动画加载
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));// 进入动画
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));// 退出动画
		mViewFlipper.addView(view);
		// One hour in milliseconds between automatic flips.
		mViewFlipper.setFlipInterval(60 * 60 * 1000);

		btnShareSMS = (Button)view.findViewById(R.id.btn_share_sms);
		btnShareWeixin = (Button)view.findViewById(R.id.btn_share_weixin);
		btnShareWeibo = (Button)view.findViewById(R.id.btn_share_weibo);
		btnCancel = (Button)view.findViewById(R.id.btn_cancel);

		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
		popup.setFocusable(true);
		popup.update();
	}

	/**
	 * Toggles the popup: an open popup is closed, and a closed one is shown at the bottom over
	 * R.id.outlay, which must exist in the context Activity.
	 */
	private void show() {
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
	 * @param phone 手机号码
	 * @param content 消息内容
     */
	public void show(String phone, String content) {
		this.phone = phone;
		this.content = content;
		show();
	}

	/**
	 * The Context argument is not used; the popup closes only if it is open.
	 */
	public void dismiss(Context context) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	/*
	 * 调用系统短信应用，发送
	 */
	private void sendSMS(String phone, String smsBody) {
		// The smsto URI with ACTION_SENDTO hands the number to an SMS app, and the sms_body extra
		// prefills the message text.
		Uri smsToUri = Uri.parse("smsto:" + phone);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		context.startActivity(intent);
	}
}
