/*
 * Shows a bottom popup that lets the user have a parcel held at a store for pickup. Both
 * constructors size the popup by screen width, inflate store_pop, build the request parameters in
 * init and attach the button handlers in onClicker; the five-argument form also records whether
 * the store accepts pickup and payment. Pressing myOrder checks pickup support and that the saved
 * dest_code equals cityId, then sends the request on a worker thread and handles the parsed reply
 * on the UI thread, where success finishes the host activity.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.activity.SFStoreDetailActivity;
import com.sf.activity.SubmitOrderSuccessActivity;
import com.sf.net.HttpHeader;
import com.sf.net.TakeStoreNetHelper;
import com.sf.parse.StoreParser;
import com.sf.tools.DeviceHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;

import java.io.IOException;
import java.util.HashMap;

/** 
 * 提交订单方式的弹出
 * 
 */
public class NoticeWindow extends SFStoreDetailActivity {
	private PopupWindow popup;
	private Context context;
	private View view;
	private Button myOrder;
	private Button orderCancel;
	private ViewFlipper mViewFlipper;
	SharedPreferences spf;
	private String storeId;
	private String cityId;
	private int TEXTSIZE;
	private int HEIGHT;
	public NoticeWindow(Context context, String storeId, String cityId) {
		this.cityId = cityId;
		this.context = context;
		this.storeId = storeId;
		// The width thresholds are strict; a width of 400 pixels, for example, gives text size 25
		// and height 400.
		if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 480) {
			TEXTSIZE = 45;
			HEIGHT = 500;
		} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 320) {
			TEXTSIZE = 25;
			HEIGHT = 400;
		} else if (DeviceHelper.getDisplayMetrics((Activity) context).widthPixels > 240) {
			TEXTSIZE = 20;
			HEIGHT = 250;
		} else {
			TEXTSIZE = 11;
			HEIGHT = 250;
		}
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.store_pop, null);
		init();
		onClicker();
	}

	private TextView title;
	// 此店是否支持自取
	private boolean isReciver = false;
	// 是否支持付款
	private boolean isPay = false;

	/**
	 * Chains to the three-argument constructor, so view is already inflated before title is looked
	 * up; with the three-argument form isReciver stays false and myOrder always shows the
	 * not-supported dialog.
	 */
	public NoticeWindow(Context context, String storeId, String cityId,
			boolean isRecive, boolean ispay) {
		this(context, storeId, cityId);
		this.isReciver = isRecive;
		this.isPay = ispay;
		title = (TextView) view.findViewById(R.id.storeOrder);
		// 如果此店不支持付款
		if (!isPay) {
			title.setText(context.getResources().getString(
					R.string.store_pop_hint));
		}
	}

	/**
	 * Parameters go into the map inherited from the parent class and are read once here, so a
	 * later change to the login user or to CHANGE_ID is not seen by this instance.
	 */
	private void init() {
		map = new HashMap<String, String>();
		map.put("user_name", "");
		map.put("store_id", storeId);
		spf = context.getSharedPreferences("push_preferences",
				Context.MODE_PRIVATE);
		map.put("user_id", LoginUserHelper.getUserId(context));
		if (spf.getString("CHANGE_ID", "") != null) {
			// change_id falls back to "0" when CHANGE_ID is absent.
			map.put("change_id", spf.getString("CHANGE_ID", "0"));
		}
		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_out));
		mViewFlipper.addView(view);
		mViewFlipper.setFlipInterval(3600000);
		myOrder = (Button) view.findViewById(R.id.myOrder);
		orderCancel = (Button) view.findViewById(R.id.orderCancel);
		popup = new PopupWindow(mViewFlipper,
				ViewGroup.LayoutParams.FILL_PARENT, HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);
		popup.update();
	}

	private void onClicker() {
		// 支持自取，向服务器发送转寄请求
		myOrder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// dest_code comes from the same push_preferences file; when it is absent or "0",
				// the click does nothing and the popup stays open.
				String destCode = spf.getString("dest_code", "0");
				if (!isReciver) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							NoticeWindow.this.context);
					alert.setMessage("对不起！此便利店当前不支持自取，请选择其他便利店,谢谢");
					alert.setTitle("提示");
					alert.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									popup.dismiss();
									dialog.dismiss();
								}
							})
							.show();
				} else if (!(destCode == null || "0".equals(destCode))) {
					// Pickup is allowed only in the recipient's city: a dest_code equal to cityId
					// sends the request, and any other value shows the city-mismatch dialog.
					if (destCode.equals(cityId)) {
						// The context must be an SFStoreDetailActivity, or this cast throws
						// ClassCastException.
						final TakeStoreNetHelper netHelper = new TakeStoreNetHelper(
								HttpHeader.getInstance().initHeader(
										NoticeWindow.this.context),
								(SFStoreDetailActivity) NoticeWindow.this.context);
						netHelper.setParameter(map);
						// The request runs on a worker thread, and its outcome is shown on the main
						// thread.
						new Thread(new Runnable() {
							public void run() {
								StoreParser parsed = null;
								IOException failure = null;
								try {
									// The trailing 2 is passed to NetworkingHelper unchanged, and
									// only IOException is caught here.
									parsed = (StoreParser) NetworkingHelper.execute(
											HttpHeader.getInstance().initHeader(
													NoticeWindow.this.context),
											netHelper, new StoreParser(), 2);
								} catch (IOException e) {
									failure = e;
								}
								final StoreParser sParser = parsed;
								final IOException error = failure;
								((Activity) NoticeWindow.this.context).runOnUiThread(new Runnable() {
									public void run() {
										// On a network failure only a toast is shown and the popup
										// is left open.
										if (error != null) {
											error.printStackTrace();
											Toast.makeText(NoticeWindow.this.context,
													"网络异常,请稍候在试", Toast.LENGTH_SHORT).show();
											return;
										}
										if (sParser != null) {

											// A reply missing its response, its result or its
											// success code is treated as a network error; the
											// dialog closes the popup on confirm, and the dismiss
											// after this block closes it as well.
											if ((sParser.getResponse() == null
													|| sParser.getResult() == null
													|| sParser.getResponse() == null
													|| sParser.getResponse().getSucess() == null)) {
												AlertDialog.Builder alert = new AlertDialog.Builder(
														NoticeWindow.this.context);
												alert.setMessage("网络异常,请稍候在试");
												alert.setTitle("提示");
												alert.setPositiveButton("确认",
														new DialogInterface.OnClickListener() {

															public void onClick(
																	DialogInterface dialog,
																	int which) {
																popup.dismiss();
																dialog.dismiss();

															}
														})
														.show();
											} else if ("0".equals(sParser.getResponse()
													.getSucess())) {
												// 发送广播，刷新订单
												Log.e("debug", "数据转寄成功");
												// Success is "0". It flags SubmitOrderSuccessActivity for
												// refresh, broadcasts the NoticeActivity action, and finishes
												// the host with result PUSH_SEARCH_STORE_RESPONE_CODE.
												Intent intent = new Intent(
														"com.sf.activity.NoticeActivity");
												SubmitOrderSuccessActivity.isNeedRefresh = true;
												NoticeWindow.this.context
														.sendBroadcast(intent);
												((Activity) NoticeWindow.this.context)
														.setResult(PUSH_SEARCH_STORE_RESPONE_CODE);
												((Activity) NoticeWindow.this.context)
														.finish();
											} else {
												// Any success code other than "0" shows the server's
												// own message.
												Toast.makeText(NoticeWindow.this.context,
														sParser.getResponse().getMessage(),
														Toast.LENGTH_SHORT).show();
											}
										}
										// This runs for a null parser and for every parsed
										// outcome, so the popup closes unless an IOException
										// returned earlier.
										popup.dismiss();
									}
								});
							}
						}).start();
					} else {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								NoticeWindow.this.context);
						alert.setMessage("对不起！只能设定收件方所在城市的顺丰服务点代收快件，请重新设定取件服务点");
						alert.setTitle("提示");
						alert.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
										popup.dismiss();
										dialog.dismiss();

									}
								}).show();
					}
				}
			}

		});
		orderCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	/**
	 * Toggles the popup at the bottom of the outlay view found in the activity passed in, which
	 * need not be the constructor's context.
	 */
	public void show(Context context) {
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			} else {

				popup.showAtLocation((View) ((Activity) context)
						.findViewById(R.id.outlay), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();

			}
		}
	}

	/**
	 * The argument is not used, and nothing happens when the popup is already closed.
	 */
	public void dismiss(Context context) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
