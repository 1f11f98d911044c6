/*
 * Shows the details of one service store and handles the user's actions on it. initData reads the
 * store id, a pick-store flag and a waybill number from the intent, then loads the store with
 * StoreDetailRequest, keyed by the logged-in member number. The response is kept in storeInfo and
 * drawn by bindStoreInfo. Praise and follow/unfollow need a login; each sends a request whose
 * ActionCallback flips the local state and adjusts the shown count without reloading the store.
 * Picking the store as a sending point posts PickStoreRequest, then broadcasts the store and
 * finishes. Other taps open the map, a route, or the dialer, and each uses storeInfo only after it
 * has loaded.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.sf.activity.R;

import sf.syt.cn.model.bean.StoreInfo;
import sf.syt.cn.net.request.AttentionStoreRequest;
import sf.syt.cn.net.request.PickStoreRequest;
import sf.syt.cn.net.request.PraiseStoreRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.net.request.StoreDetailRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.ErrorBean;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.BitmapUtils;
import sf.syt.common.util.tools.DensityUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;

/**
 * 
 * @ClassName: StoreDetailActivity
 * @Description: 服务站详情界面
 * 
 */
public class StoreDetailActivity extends BaseActivity implements
		OnClickListener {
	private TextView headTitleView, headRightView;
	/** 点赞 */
	private View praiseLayout;
	/** 关注 */
	private View attentionLayout;
	/** 待选寄件点 */
	private View pickStoreLayout;
	/** 网点名称 */
	private TextView storeNameView;
	/** 关注人数 */
	TextView attentionNumberView;
	/** 点赞人数 */
	TextView praiseNumberView;
	/** 网点编号 */
	private TextView storeCodeView;
	/** 营业时间 */
	private TextView serviceTimeView;
	/** 网点地址 */
	private TextView locationView;
	/** 联系电话 */
	private TextView dailTelView;
	/** 寄件业务 */
	private TextView sendServiceView;
	/** 取件业务 */
	private TextView fetchServiceView;
	/** 金融服务 */
	private TextView moneyServiceView;
	/** 点赞状态 */
	private TextView praiseStatusView;
	/** 关注图标 */
	private TextView attentionStatusView;
	/** 寄件点按钮 */
	private Button pickStoreButton;
	/** 网点图片 */
	private ImageView storeIconView;

	/**
	 * Taken from the "pick_store" extra; only the value 9 shows the pick-store layout.
	 */
	private int pickStore;
	private String storeId;
	private String waybillNo;
	/**
	 * Last store returned by the detail request. The callbacks and status methods write into it,
	 * so it mirrors what the screen shows.
	 */
	StoreInfo storeInfo;

	BitmapUtils imageHelper;
	private RequestQueue requestQueue;
	/** default icon bg. */
	Drawable iconBackground;

	/**
	 * Action chosen by the most recent praise or follow tap. Each request's ActionCallback gets
	 * its own copy, so a later tap does not change how an earlier response is handled.
	 */
	String pendingAction;

	/**
	 * Member number sent with every request. It is set in initData and again in onResume, so it
	 * stays null until a user is logged in.
	 */
	private String memNo;

	private ResultCallback<StoreInfo> storeDetailCallback = new ResultCallback<StoreInfo>() {
		@Override
		public void onResponse(StoreInfo response) {
			// The response is kept before binding so that later taps and the status methods can
			// read and update it.
			removeWaitingDialog();
			storeInfo = response;
			bindStoreInfo(response);
		}

		@Override
		public void onErrorResponse(sf.syt.common.bean.ErrorBean error) {
			removeWaitingDialog();

			if (error != null) {
				showToast(error.getMessage());
			}

		};
	};

	/**
	 * Callback of one praise or attention request; action is the one that request was sent for.
	 * Success toggles the local state and adjusts the count by one without reloading the store.
	 */
	private class ActionCallback extends ResultCallback<String> {
		private final String action;

		ActionCallback(String action) {
			// Fixed when the request is sent, which lets onResponse choose its branch without
			// reading the shared pendingAction field.
			this.action = action;
		}

		@Override
		public void onResponse(String response) {
			if (response != null) {
				showToast(response);
			}

			// Praise toggles: a stored status of "1" moves to "0" and takes one from the count;
			// any other status moves to "1" and adds one. For example, status "1" with total "12"
			// becomes status "0" with total "11".
			if ("praise_store".equals(action)) {
				String praiseStatus = storeInfo != null ? storeInfo.getCommentStatus() : null;
				if ("1".equals(praiseStatus)) {
					updatePraiseStatus("0");
					if (storeInfo != null) {
						storeInfo.setCommentTotal(String.valueOf(Integer.valueOf(storeInfo.getCommentTotal()) - 1));
						praiseNumberView.setText(storeInfo.getCommentTotal());
					}
				} else {
					updatePraiseStatus("1");
					if (storeInfo != null) {
						storeInfo.setCommentTotal(String.valueOf(Integer.valueOf(storeInfo.getCommentTotal()) + 1));
						praiseNumberView.setText(storeInfo.getCommentTotal());
					}
				}
			} else if ("attention_store".equals(action)) {
				// Follow and unfollow set a fixed state instead of toggling, because
				// toggleAttention already chose the action from the state at tap time.
				updateAttentionStatus("1");
				if (storeInfo != null) {
					storeInfo.setAttentionTotal(String.valueOf(Integer.valueOf(storeInfo.getAttentionTotal()) + 1));
					attentionNumberView.setText(storeInfo.getAttentionTotal());
				}
			} else if ("unfollow_store".equals(action)) {
				updateAttentionStatus("0");
				if (storeInfo != null) {
					storeInfo.setAttentionTotal(String.valueOf(Integer.valueOf(storeInfo.getAttentionTotal()) - 1));
					attentionNumberView.setText(storeInfo.getAttentionTotal());
				}
			}
		}

		@Override
		public void onErrorResponse(ErrorBean error) {
			removeWaitingDialog();

			if (error != null) {
				showToast(error.getMessage());
			}
		}
	}
	/** 选择寄件点回调 */
	private ResultCallback<String> pickStoreCallback = new ResultCallback<String>() {

		@Override
		public void onResponse(String response) {
			removeWaitingDialog();
			showToast(response);
			if (storeInfo != null) {
				// Broadcasts the store and closes the screen, but only when store details have
				// loaded.
				notifyForwardSuccess();
			}
		}

		@Override
		public void onErrorResponse(ErrorBean error) {
			removeWaitingDialog();

			if (error != null) {
				showToast(error.getMessage());
			}
		}
	};

	/**
	 * 拨打电话对话框
	 * 
	 */
	private void showCallDialog(final String phone) {
		// Empty or null numbers open no dialog.
		if (TextUtils.isEmpty(phone))
			return;

		final AlertDialogBuilder callBuilder = AlertDialogBuilder
				.getInstance(StoreDetailActivity.this);
		callBuilder.withTitle((CharSequence) null)
				.withMessage(getString(R.string.lb_call) + " : " + phone,
						Gravity.CENTER).withMessageColor(R.color.Color_E).withCancelable(true)
				.withDuration(700).withEffect(Effectstype.Fadein).withPositiveText(R.string.ok)
				.withNegativeText(R.string.cancel).setPositiveClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in; the user still
						// places the call.
						startActivity(new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phone)));
						callBuilder.dismiss();

					}
				}).setNegativeClick(new OnClickListener() {
					@Override
					public void onClick(View v) {
						callBuilder.dismiss();
					}
				}).show();
	}

	/**
	 * 加载服务站图片
	 * 
	 * @param imageUrl
	 * @param imageView
	 */
	private void loadStoreImage(String imageUrl, final ImageView imageView) {
		Logger.getInstance().info("displayImage url : " + imageUrl);
		// Volley scales the image to fit within 800 by 400 and decodes it as RGB_565. The result
		// becomes the view's background, and a failed load sets the default icon background
		// instead.
		ImageRequest imageRequest = new ImageRequest(imageUrl,
				new Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						imageView.setBackgroundDrawable(imageHelper
								.toDrawable(bitmap));
					}
				}, 800, 400, Config.RGB_565, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						imageView.setBackgroundDrawable(iconBackground);
					}
				});
		requestQueue.add(imageRequest);
	}

	/**
	 * 刷新界面状态及数据
	 * 
	 * @param info
	 *            绑定数据
	 */
	private void bindStoreInfo(StoreInfo info) {
		if (info != null) {

			storeNameView.setText(info.getStoreName());

			attentionNumberView.setText(info.getAttentionTotal());
			praiseNumberView.setText(info.getCommentTotal());
			storeCodeView.setText(info.getVirtualAddr());
			serviceTimeView.setText(info.getServiceTime());
			locationView.setText(info.getDetailAddress());
			dailTelView.setText(info.getPhone());

			String serviceContentType = info.getServiceContentType();
			// Service type "1" shows sending only, "2" shows fetching only and "3" shows both. Any
			// other value leaves both views as they were.
			if ("1".equals(serviceContentType)) {// 1 - 仅寄件
				sendServiceView.setVisibility(View.VISIBLE);
				fetchServiceView.setVisibility(View.GONE);
			} else if ("2".equals(serviceContentType)) {// 2 - 仅取件
				sendServiceView.setVisibility(View.GONE);
				fetchServiceView.setVisibility(View.VISIBLE);
			} else if ("3".equals(serviceContentType)) {// 3 - 寄件/取件都有
				sendServiceView.setVisibility(View.VISIBLE);
				fetchServiceView.setVisibility(View.VISIBLE);
			}

			String storeType = info.getStoreType();
			// The money service view is shown only for store types "1" and "3".
			if ("1".equals(storeType) || "3".equals(storeType)) {
				moneyServiceView.setVisibility(View.VISIBLE);
			} else {
				moneyServiceView.setVisibility(View.GONE);
			}

			// Both status methods also write back into storeInfo, so the next tap starts from the
			// state shown here.
			updatePraiseStatus(info.getCommentStatus());
			updateAttentionStatus(info.getIsAttention());

			loadStoreImage(info.getStoreImageUrl(), storeIconView);
		}
	}

	// 点赞状态label控制
	final void updatePraiseStatus(String s) {
		if (storeInfo != null) {
			// Keeping storeInfo in sync matters because the praise branch of ActionCallback reads
			// getCommentStatus to decide which way to toggle next.
			storeInfo.setCommentStatus(s);
		}
		Drawable iconDrawable;
		if ("1".equals(s)) {
			iconDrawable = getResources().getDrawable(R.drawable.praise_on);
		} else {
			iconDrawable = getResources().getDrawable(R.drawable.praise_off);
		}
		// setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken from
		// the drawable's own minimum size.
		iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
				iconDrawable.getMinimumHeight());
		praiseStatusView.setCompoundDrawables(iconDrawable, null, null, null);
	}

	// 关注状态label控制
	final void updateAttentionStatus(String s) {
		if (storeInfo != null) {
			storeInfo.setIsAttention(s);
		}

		Drawable iconDrawable;
		if ("1".equals(s)) {
			iconDrawable = getResources().getDrawable(R.drawable.attention_on);
			// The label changes together with the icon: followed stores show the attention string,
			// and others show the follow-prompt string.
			attentionStatusView.setText(R.string.attention);
		} else {
			iconDrawable = getResources().getDrawable(R.drawable.attention_off);
			attentionStatusView.setText(R.string.sf_store_people_attention);
		}
		iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(),
				iconDrawable.getMinimumHeight());
		attentionStatusView
				.setCompoundDrawables(iconDrawable, null, null, null);
	}

	/** 加载网点信息 */
	private void loadStoreDetail() {
		StoreDetailRequest request = new StoreDetailRequest(this);
		request.setParams(memNo, storeId);
		request.setCallback(storeDetailCallback);
		request.execute();
	}

	/**
	 * 选择点位
	 */
	private void pickStoreAction() {
		// Does nothing until the store detail has loaded, because the request carries the whole
		// storeInfo.
		if (storeInfo != null) {
			showWaitingDialog();
			PickStoreRequest pick = new PickStoreRequest(this);
			pick.setParams(memNo, waybillNo, storeInfo);
			pick.setCallback(pickStoreCallback);
			pick.execute();
		}
	}

	/**
	 * 点赞
	 */
	private void praiseStore() {
		// A user who is not logged in gets a toast and is sent to LoginActivity, tagged with this
		// class name as the entrance. memNo is picked up again in onResume when they come back.
		if (!UserUtils.isLogin(StoreDetailActivity.this)) {
			showToast(R.string.please_into_my_sf_login_zan);
			Intent intent = new Intent(StoreDetailActivity.this,
					LoginActivity.class);
			intent.putExtra(LoginActivity.entranceExtraKey, getClass().getName());
			startActivity(intent);
			return;
		}
		pendingAction = "praise_store";
		PraiseStoreRequest request = new PraiseStoreRequest(this);
		request.setParams(memNo, storeId);
		request.setCallback(new ActionCallback(pendingAction));
		request.execute();
	}

	/**
	 * 关注、取消关注
	 */
	private void toggleAttention() {
		// Follow needs a login just like praise, and it sends nothing until the store has loaded,
		// because the current follow state decides the action.
		if (!UserUtils.isLogin(this)) {
			showToast(R.string.you_no_login_goto_login);
			Intent intent = new Intent(StoreDetailActivity.this,
					LoginActivity.class);
			intent.putExtra(LoginActivity.entranceExtraKey, getClass().getName());
			startActivity(intent);
			return;
		}
		if (storeInfo != null) {
			// The current state picks the action, which is both given to this request's
			// ActionCallback and sent as the request parameter.
			String attentionStatus = storeInfo.getIsAttention();
			Logger.getInstance().debug("attentionStatus : " + attentionStatus);
			if ("1".equals(attentionStatus)) {// 已关注
				pendingAction = "unfollow_store";
			} else {
				pendingAction = "attention_store";
			}
			AttentionStoreRequest request = new AttentionStoreRequest(this);
			request.setParams(memNo, storeId, pendingAction);
			request.setCallback(new ActionCallback(pendingAction));
			request.execute();
		}
	}

	/** 打开网点地图 */
	private void openStoreMap() {
		if (storeInfo != null) {
			Intent serviceStoreIntent = new Intent(StoreDetailActivity.this,
					ServiceStoreListMapActivity.class);
			serviceStoreIntent.putExtra("type", "detail_type");
			serviceStoreIntent.putExtra("store_info", storeInfo);
			startActivity(serviceStoreIntent);
		}
	}
	
	/**
	 * 路线
	 */
	private void openRoute() {
		if (storeInfo != null) {
			Intent routeIntent = new Intent(this, RouteActivity.class);
			routeIntent.putExtra("latitude", storeInfo.getLatitude());
			routeIntent.putExtra("longitude", storeInfo.getLongitude());
			startActivity(routeIntent);
		}
	}
	
	/** 拨打电话 */
	private void dialPhone() {
		if (storeInfo != null) {
			String phoneNumberTxt = storeInfo.getPhone();
			Logger.getInstance().info("phone : " + phoneNumberTxt);
			if (!TextUtils.isEmpty(phoneNumberTxt)) {
				// Only the first of several ';'-separated numbers is offered. For example, "A;B"
				// dials "A". Text made only of separators, such as ";;", splits into an empty
				// array, and then the whole text is passed on.
				String[] phoneNumbers = phoneNumberTxt.split(";");
				String phone = null;
				if (phoneNumbers != null && phoneNumbers.length > 0) {
					phone = phoneNumbers[0];
				} else {
					phone = phoneNumberTxt;
				}
				showCallDialog(phone);
			}
		}
	}

	/** 通知转发成功 */
	final void notifyForwardSuccess() {
		// The broadcast carries the chosen store, and finish closes the screen right after it is
		// sent.
		Intent intent = new Intent("action_forward_store_success");
		intent.putExtra("store_info", storeInfo);
		sendBroadcast(intent);
		finish();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitleView.setText(getResources().getText(R.string.sf_store_detail));

		Drawable rightDrawable = getResources().getDrawable(
				R.drawable.store_location_icon);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		headRightView.setCompoundDrawables(rightDrawable, null, null, null);

		int paddingA = getResources().getDimensionPixelSize(R.dimen.PaddingDistance_A);
		int paddingA1 = getResources().getDimensionPixelSize(R.dimen.PaddingDistance_A1);
		headRightView.setPadding(paddingA, paddingA1, paddingA, paddingA1);

		imageHelper = BitmapUtils.getInstance();
		requestQueue = Volley.newRequestQueue(this);
		iconBackground = getResources().getDrawable(
				R.drawable.store_detail_icon_bg);

		Intent intent = getIntent();
		if (intent != null) {
			storeId = intent.getStringExtra("store_id");
			// A missing extra defaults to Integer.MAX_VALUE, which never equals 9, so the
			// pick-store layout stays hidden.
			pickStore = intent.getIntExtra("pick_store", Integer.MAX_VALUE);
			waybillNo = intent.getStringExtra("waybillNo");
		}

		if (pickStore == 9) {
			pickStoreLayout.setVisibility(View.VISIBLE);
		} else {
			pickStoreLayout.setVisibility(View.GONE);
		}
		// memNo must be set before loadStoreDetail, because the detail request sends it with the
		// store id.
		LoginUserBean bean = UserUtils.getLoginUser(StoreDetailActivity.this);
		if (bean != null) {
			memNo = bean.getMemNo();
		}
		// 加载网点信息
		showWaitingDialog();
		loadStoreDetail();
	}

	@Override
	protected void initView() {
		headTitleView = (TextView) findViewById(R.id.head_title);
		headRightView = (TextView) findViewById(R.id.head_right);
		praiseLayout = findViewById(R.id.praise_layout);
		attentionLayout = findViewById(R.id.attention_layout);
		pickStoreLayout = findViewById(R.id.pick_store_layout);
		storeNameView = (TextView) findViewById(R.id.store_name);
		attentionNumberView = (TextView) findViewById(R.id.attention_number);
		praiseNumberView = (TextView) findViewById(R.id.praise_number);
		storeCodeView = (TextView) findViewById(R.id.store_code);
		serviceTimeView = (TextView) findViewById(R.id.service_time);
		locationView = (TextView) findViewById(R.id.location_tv);
		dailTelView = (TextView) findViewById(R.id.dail_tel);
		sendServiceView = (TextView) findViewById(R.id.send_service);
		fetchServiceView = (TextView) findViewById(R.id.fetch_service);
		moneyServiceView = (TextView) findViewById(R.id.money_service);
		praiseStatusView = (TextView) findViewById(R.id.praise_status);
		attentionStatusView = (TextView) findViewById(R.id.attention_status);
		pickStoreButton = (Button) findViewById(R.id.pick_store_btn);
		storeIconView = (ImageView) findViewById(R.id.storeIcon);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.service_store_detail;
	}

	@Override
	protected void initEvents() {
		headRightView.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		dailTelView.setOnClickListener(this);
		locationView.setOnClickListener(this);
		pickStoreButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_right:// 路线
			openRoute();
			break;
		case R.id.pick_store_btn:// 选择寄件点
			pickStoreAction();
			break;
		case R.id.location_tv:// 网点地址
			openStoreMap();
			break;
		case R.id.dail_tel:// 电话
			dialPhone();
			break;
		case R.id.praise_layout:// 点赞
			praiseStore();
			break;
		case R.id.attention_layout:// 关注
			toggleAttention();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoginUserBean bean = UserUtils.getLoginUser(StoreDetailActivity.this);
		// Refreshing here picks up a login made in LoginActivity after a praise or follow tap, so
		// the next request carries the new member number.
		if (bean != null) {
			memNo = bean.getMemNo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// Stopping the queue halts its dispatchers, so store image requests still pending are
			// not delivered to this closed screen.
			requestQueue.stop();
		}
	}
}
