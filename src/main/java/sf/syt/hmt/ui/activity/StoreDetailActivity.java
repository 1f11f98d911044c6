/*
 * Shows one service store's details and lets the user praise it, follow or unfollow it, call it,
 * see it on a map, get a route to it, or pick it for a waybill. initData reads store_id,
 * pick_store and waybillNo from the intent and takes the member number of the logged-in user. It
 * then shows the loading dialog and requests the details; StoreDetailCallback keeps the result in
 * storeInfo and bindStore fills the views. Every callback is a static class that holds the
 * activity weakly and does nothing once it has been collected. Most actions do nothing until
 * storeInfo has loaded, and praise and follow open the login page when no member number is known.
 */
package sf.syt.hmt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.sf.activity.R;

import java.lang.ref.WeakReference;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.DensityUtil;
import sf.syt.common.util.tools.ImageLoader;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.cn.net.request.AttentionStoreRequest;
import sf.syt.cn.net.request.PickStoreRequest;
import sf.syt.cn.net.request.PraiseStoreRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.cn.net.request.StoreDetailRequest;
import sf.syt.hmt.model.bean.StoreInfo;

public class StoreDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView headTitleView, headRightView;
	private View praiseLayout, attentionLayout, pickStoreLayout;
	private TextView storeName;
	TextView attentionNumber, praiseNumber;
	private TextView storeCode, serviceTime, locationText, dailTel;
	private TextView sendService, fetchService, moneyService;
	private TextView attentionStatus;
	private TextView praiseStatus;
	private Button pickStoreButton;
	private ImageView storeImage;
	/**从传来的intent中获取值*/
	private String storeId;
	/**
	 * Null when no user is logged in; onResume refreshes it, so a login started from praise or
	 * follow takes effect on return.
	 */
	private String memberNo;
	private int pickStore;//从上一个界面传递过来的值
	/**
	 * One of attention_store, unfollow_store or praise_store, set just before the matching request
	 * and copied into its PraiseCallback.
	 */
	String lastAction;
	/**
	 * Sent with the pick request.
	 */
	private String waybillNo;
	/**
	 * Null until the detail request succeeds; updatePraiseStatus and updateAttentionStatus write
	 * the new status into it.
	 */
	StoreInfo storeInfo;
	ImageLoader imageLoader;
	/**
	 * Volley queue for the store image, created in initData and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;
	/**
	 * Shown instead of the store image when loading it fails.
	 */
	Drawable defaultBackground;

	/**
	 * Kept in a field so PraiseCallback can call onResponse again to redraw from storeInfo.
	 */
	private ResponseCallback<StoreInfo> storeListener = new StoreDetailCallback(this);


	/**
	 * On success it hides the loading dialog, keeps the StoreInfo and binds it; an error goes to
	 * processExceptionResult, which also hides the dialog.
	 */
	private final static class StoreDetailCallback implements ResponseCallback<StoreInfo>{
		private WeakReference<StoreDetailActivity> storeWeak;


		public StoreDetailCallback(StoreDetailActivity storeActivity) {
			this.storeWeak = new WeakReference<StoreDetailActivity>(storeActivity);
		}


		public void onErrorResponse(VolleyError error) {
			StoreDetailActivity storeActivity = storeWeak.get();
			if (null == storeActivity) {
				return;
			}

			storeActivity.processExceptionResult(error);
		}


		public void onResponse(StoreInfo result) {
			StoreDetailActivity storeActivity = storeWeak.get();
			if (null == storeActivity) {
				return;
			}

			storeActivity.hideDialog();
			storeActivity.storeInfo = result;
			storeActivity.bindStore(result);
		}

	}

	/**
	 * Shared by the praise and follow requests; the action string fixed at construction chooses
	 * which status to set on success, and an action matching none of the three changes nothing.
	 */
	private final static class PraiseCallback implements ResponseCallback<String> {
		private WeakReference<StoreDetailActivity> storeWeak;
		private final String action;


		public PraiseCallback(StoreDetailActivity storeActivity, String action) {
			this.storeWeak = new WeakReference<StoreDetailActivity>(storeActivity);
			this.action = action;
		}


		@Override
		public void onErrorResponse(VolleyError error) {
			StoreDetailActivity storeActivity = storeWeak.get();
			if (null == storeActivity) {
				return;
			}

			storeActivity.processExceptionResult(error);
		}


		@Override
		public void onResponse(String result) {
			StoreDetailActivity storeActivity = storeWeak.get();
			if (null == storeActivity) {
				return;
			}

			// The action recorded when this request started decides which state is updated.
			if ("attention_store".equals(action)) {
				storeActivity.updateAttentionStatus("1");
			} else if ("unfollow_store".equals(action)) {
				storeActivity.updateAttentionStatus("0");
			} else if ("praise_store".equals(action)) {
				// After marking the store praised, storeListener.onResponse is run again with the
				// same storeInfo; it hides the dialog and rebinds every view, including a fresh
				// image load, while the counts still come from the last detail load.
				storeActivity.updatePraiseStatus("1");
				// 刷新当前界面
				storeActivity.storeListener.onResponse(storeActivity.storeInfo);
			}

		}

	}

	/**
	 * On success it broadcasts the chosen store and closes the page through notifyForwardSuccess;
	 * on failure it hides the dialog and shows the error.
	 */
	private final static class PickStoreCallback implements ResponseCallback<String> {
		private WeakReference<StoreDetailActivity> storeWeak;


		public PickStoreCallback(StoreDetailActivity storeActivity) {
			this.storeWeak = new WeakReference<StoreDetailActivity>(storeActivity);
		}


		@Override
		public void onErrorResponse(VolleyError error) {
			StoreDetailActivity storeActivity = storeWeak.get();
			if (null == storeActivity) {
				return;
			}

			storeActivity.hideDialog();
			storeActivity.processExceptionResult(error);
		}


		@Override
		public void onResponse(String result) {
			StoreDetailActivity storeActivity = storeWeak.get();
			if (null == storeActivity) {
				return;
			}
			storeActivity.hideDialog();
			storeActivity.notifyForwardSuccess();
		}

	}


	/**
	 * 更新点赞图片为竖起拇指，点赞文本为已点赞
	 */
	private void updatePraiseStatus(String commentStatus) {
		// The status is also written into storeInfo so a later rebind shows the same state; the
		// icon still changes when storeInfo is null.
		if (storeInfo != null) {
			storeInfo.setCommentStatus(commentStatus);
		}

		Drawable drawable = null;
		// Only "1" counts as praised; null or any other value shows the empty icon.
		if ("1".equals(commentStatus)) {
			drawable = getResources().getDrawable(R.drawable.praise_on);
		} else {
			drawable = getResources().getDrawable(R.drawable.praise_off);
		}
		// setCompoundDrawables draws nothing without bounds, so the drawable is sized to its own
		// minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		praiseStatus.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Puts the downloaded bitmap on the given view unless the activity has been collected.
	 */
	private final static class ImageResponseListener implements Response.Listener<Bitmap>{
		private WeakReference<StoreDetailActivity> storeWeak;
		private ImageView storeIcon;


		public ImageResponseListener(StoreDetailActivity storeActivity, ImageView img) {
			this.storeWeak = new WeakReference<StoreDetailActivity>(storeActivity);
			this.storeIcon = img;
		}


		@Override
		public void onResponse(Bitmap resp) {
			StoreDetailActivity storeActivity = storeWeak.get();
			if (null == storeActivity) {
				return;
			}

			storeIcon.setImageBitmap(resp);
		}
	}

	/**
	 * Logs the failure and shows defaultBackground in place of the store image.
	 */
	private final static class ImageErrorListener implements Response.ErrorListener{
		private WeakReference<StoreDetailActivity> storeWeak;
		private ImageView storeIcon;


		public ImageErrorListener(StoreDetailActivity storeActivity, ImageView img) {
			this.storeWeak = new WeakReference<StoreDetailActivity>(storeActivity);
			this.storeIcon = img;
		}


		@Override
		public void onErrorResponse(VolleyError error) {
			Logger.getInstance().info("error : " + error.getMessage());
			StoreDetailActivity storeActivity = storeWeak.get();
			if (null == storeActivity) {
				return;
			}

			Drawable defaultBg = storeActivity.defaultBackground;
			storeIcon.setImageDrawable(defaultBg);
		}
	}


	private void loadImage(String url, ImageView storeIcon) {
		Logger.getInstance().info("displayImage url : " + url);
		// Volley scales the image down to fit within 800 by 400 pixels and decodes it as RGB_565,
		// which uses two bytes per pixel and has no alpha.
		ImageRequest request = new ImageRequest(url, new ImageResponseListener(this, storeIcon), 800, 400, Bitmap.Config.RGB_565, new ImageErrorListener(this, storeIcon));
		requestQueue.add(request);
	}


	/**
	 * Does nothing for a null result; otherwise fills every field, redraws both statuses and
	 * starts the image load.
	 */
	private void bindStore(StoreInfo storeInfo) {
		if (storeInfo != null) {
			storeName.setText(storeInfo.getStoreName());
			attentionNumber.setText(storeInfo.getAttentionTotal());
			praiseNumber.setText(storeInfo.getCommentTotal());
			storeCode.setText(storeInfo.getVirtualAddr());
			StringBuilder stringBuilder = new StringBuilder();
			String type = storeInfo.getStoreType();
			String locale = UserUtils.getCountryCode(this);
			boolean isChina = CheckUtil.isDomestic(locale);
			// Four labelled lines (weekday, Saturday, Sunday, festival) appear only when CheckUtil
			// reports the user's country code as domestic and the store type is "1", "3" or "5";
			// otherwise the single service time is shown.
			if (isChina && ("1".equals(type) || "3".equals(type) || "5".equals(type))) {
				stringBuilder.append(getString(R.string.val_weekday)).append(" ").append(storeInfo.getServiceTime()).append("\n");
				stringBuilder.append(getString(R.string.val_saturday)).append(" ").append(storeInfo.getServiceTimeSat()).append("\n");
				stringBuilder.append(getString(R.string.val_sunday)).append(" ").append(storeInfo.getServiceTimeSun()).append("\n");
				stringBuilder.append(getString(R.string.val_festival)).append(" ").append(storeInfo.getServiceTimeFes());
			} else {
				stringBuilder.append(storeInfo.getServiceTime());
			}
			serviceTime.setText(stringBuilder.toString());
			locationText.setText(storeInfo.getDetailAddress());
			dailTel.setText(storeInfo.getPhone());

			// sendService,fetchService,moneyService
			String contentType = storeInfo.getServiceContentType();
			// 1寄件 2取件 3寄件和取件
			if ("1".equals(contentType)) {
				// Content types outside "1" to "3" skip all three branches, so the send and fetch
				// labels keep their current visibility.
				sendService.setVisibility(View.VISIBLE);
				fetchService.setVisibility(View.GONE);
			} else if ("2".equals(contentType)) {
				sendService.setVisibility(View.GONE);
				fetchService.setVisibility(View.VISIBLE);
			} else if ("3".equals(contentType)) {
				sendService.setVisibility(View.VISIBLE);
				fetchService.setVisibility(View.VISIBLE);
			}

			// 1,3收款 2,4手机充值 5 SF品牌
			String storeStype = storeInfo.getStoreType();
			// The money service label shows only for store types "1" and "3".
			if ("1".equals(storeStype) || "3".equals(storeStype)) {
				moneyService.setVisibility(View.VISIBLE);
			} else {
				moneyService.setVisibility(View.GONE);
			}

			// Both statuses are redrawn from storeInfo on each bind, so the rebind after a praise
			// keeps the new state.
			updatePraiseStatus(storeInfo.getCommentStatus());
			updateAttentionStatus(storeInfo.getIsAttention());
			String imageUrl = storeInfo.getStoreImageUrl();
			// 动态更新门店图片
			loadImage(imageUrl, storeImage);
		}
	}

	/**
	 * 更新关注图片为红色圆点，关注文本为已关注
	 * @param isAttention
	 *            1.已关注 0.未关注
	 */
	final void updateAttentionStatus(String isAttention) {
		// Keeps storeInfo in step, which toggleAttention reads to choose the next action.
		if (storeInfo != null) {
			storeInfo.setIsAttention(isAttention);
		}
		Drawable drawable = null;
		// Only "1" means followed; e.g. null from the server shows the not-followed icon and text.
		if ("1".equals(isAttention)) {
			drawable = getResources().getDrawable(R.drawable.attention_on);
			attentionStatus.setText(R.string.attention);
		} else {
			drawable = getResources().getDrawable(R.drawable.attention_off);
			attentionStatus.setText(R.string.sf_store_people_attention);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		attentionStatus.setCompoundDrawables(drawable, null, null, null);
	}


	/**加载门店详细信息*/
	private void loadStoreDetail() {
		// memberNo is null for a guest; the answer goes to storeListener.
		StoreDetailRequest request = new StoreDetailRequest(this);
		request.setParams(memberNo, storeId);
		request.setCallback(storeListener);
		request.execute();
	}


	/**
	 * 从快件详情中跳转选择该网点去揽件
	 */
	private void pickStore() {
		// Does nothing until the detail has loaded. The answer goes to PickStoreCallback, which
		// broadcasts the store and closes this page.
		if (storeInfo != null) {
			// PickStoreCallback hides this dialog on either outcome.
			showLoading();
			PickStoreRequest request = new PickStoreRequest(this);
			request.setParams(memberNo, waybillNo, "1", storeInfo);
			request.setCallback(pickStoreCallback);
			request.execute();
		}
	}


	/**
	 * 网点点赞
	 */
	private void praiseStore() {
		// 先判断memberNo是否存在，不存在直接提示登录
		if (TextUtils.isEmpty(memberNo)) {
			showToast(R.string.please_into_my_sf_login_zan);
			openActivity(LoginActivity.class);
		} else {
			// Praise does not need storeInfo and shows no loading dialog; on success the rebind
			// through storeListener still calls hideDialog.
			lastAction = "praise_store";
			PraiseStoreRequest request = new PraiseStoreRequest(this);
			request.setParams(memberNo, storeId);
			request.setCallback(new PraiseCallback(this, lastAction));
			request.execute();
		}
	}


	/**
	 * 网点关注
	 */
	private void toggleAttention() {
		// 先判断是否登录
		if (TextUtils.isEmpty(memberNo)) {
			showToast(R.string.you_no_login_goto_login);
			openActivity(LoginActivity.class);
		} else {
			// Attention
			if (storeInfo != null) {
				// The state in storeInfo decides the request, and success writes the opposite
				// state back through updateAttentionStatus, so repeated taps alternate between
				// follow and unfollow.
				String attentionStatus = storeInfo.getIsAttention();
				Logger.getInstance().log("attentionStatus : " + attentionStatus);
				// 网点已关注
				if ("1".equals(attentionStatus)) {
					lastAction = "unfollow_store";
				}
				// 未关注
				else {
					lastAction = "attention_store";
				}

				AttentionStoreRequest request = new AttentionStoreRequest(this);
				request.setParams(memberNo, storeId, lastAction);
				// Follow and unfollow use a PraiseCallback that keeps lastAction to tell which of
				// the three actions succeeded. A pick result goes to pickStoreCallback instead.
				request.setCallback(new PraiseCallback(this, lastAction));
				request.execute();
			}
		}
	}

	/**
	 * 确认后拨打电话
	 */
	private final static class PhoneCallListener implements DialogInterface.OnClickListener{
		private WeakReference<StoreDetailActivity> storeWeak;
		private String phone;


		public PhoneCallListener(StoreDetailActivity storeActivity, String phone) {
			this.storeWeak = new WeakReference<StoreDetailActivity>(storeActivity);
			this.phone = phone;
		}


		@Override
		public void onClick(DialogInterface dialog, int which) {
			StoreDetailActivity storeActivity = storeWeak.get();
			if (null == storeActivity) {
				return;
			}

			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			storeActivity.startActivity(intent);
		}

	}


	/**
	 * The Class.forName probe only shows a toast when the maps class is missing; the map page
	 * opens either way, with the whole storeInfo as an extra.
	 */
	private void openStoreMap() {
		if (storeInfo != null) {
			// 如果不存在Google Map
			try {
				Class.forName("com.google.android.maps.MapActivity");
			} catch (Exception e) {
				showToast(R.string.google_map_is_not_available);
			}
			Intent intent;
			intent = new Intent(this, ServiceStoreListMapActivity.class);
			intent.putExtra("type", "detail_type");
			intent.putExtra("store_info", storeInfo);

			startActivity(intent);
		}
	}


	/**
	 * Uses the same probe as openStoreMap; the route page receives only the store's latitude and
	 * longitude.
	 */
	private void openRoute() {
		if (storeInfo != null) {
			// 如果不存在Google Map
			try {
				Class.forName("com.google.android.maps.MapActivity");
			} catch (Exception e) {
				showToast(R.string.google_map_is_not_available);
			}

			Intent intent = new Intent(this, RouteActivity.class);
			intent.putExtra("storeLatitude", storeInfo.getLatitude());
			intent.putExtra("storeLongitude", storeInfo.getLongitude());
			startActivity(intent);
		}
	}


	private void dialPhone() {
		if (storeInfo != null) {
			String phone = storeInfo.getPhone();
			Logger.getInstance().info("phone : " + phone);
			if (!TextUtils.isEmpty(phone)) {
				// Only the first of several ';'-separated numbers is offered, e.g. "1234;5678"
				// gives "1234".
				String[] phs = phone.split(";");
				if (phs != null && phs.length > 0) {
					phone = phs[0];
				}
				// showCallDialog
				int messageId = R.string.lb_call;
				showConfirmDialog(getString(messageId) + " : " + phone, new PhoneCallListener(this, phone));
			}
		}
	}


	/**
	 * Broadcasts action_forward_store_success with the loaded storeInfo to any receiver registered
	 * for it, then closes this page.
	 */
	final void notifyForwardSuccess() {
		Intent intent = new Intent("action_forward_store_success");
		intent.putExtra("store_info", storeInfo);
		sendBroadcast(intent);
		finish();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitleView.setText(getResources().getText(R.string.sf_store_detail));
		Drawable locationDrawable = getResources().getDrawable(R.drawable.store_location_icon);
		locationDrawable.setBounds(0, 0, locationDrawable.getMinimumWidth(), locationDrawable.getMinimumHeight());
		headRightView.setCompoundDrawables(locationDrawable, null, null, null);
		// The header's right view gets the location icon with padding from dimension resources;
		// tapping it opens the route.
		int leftRightPadding = getResources().getDimensionPixelSize(R.dimen.PaddingDistance_A);
		int topBottomPadding = getResources().getDimensionPixelSize(R.dimen.PaddingDistance_A1);
		headRightView.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
		imageLoader = ImageLoader.getInstance();
		requestQueue = Volley.newRequestQueue(this);
		defaultBackground = getResources().getDrawable(R.drawable.store_detail_icon_bg);

		Intent intent = getIntent();
		if (intent != null) {
			storeId = intent.getStringExtra("store_id");
			// Integer.MAX_VALUE is the default, so a caller that sends no pick_store gets the pick
			// layout hidden; only 9 shows it.
			pickStore = intent.getIntExtra("pick_store", Integer.MAX_VALUE);
			waybillNo = intent.getStringExtra("waybillNo");
		}

		/** 根据上个页面传递过来的pickStore变量值控制网点详情页面的选择/上门服务按钮的显示 */
		if (pickStore == 9) {
			pickStoreLayout.setVisibility(View.VISIBLE);
		} else {
			pickStoreLayout.setVisibility(View.GONE);
		}

		// memberNo stays null for a guest, which makes praise and follow open the login page.
		LoginUserBean user = UserUtils.getLoginUser(this);
		if (user != null) {
			memberNo = user.getMemNo();
		}

		// 展示加载对话框
		showLoading();
		// The detail callback hides the dialog shown just before, on both success and failure.
		loadStoreDetail();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.hmt_service_store_detail;
	}

	@Override
	protected void initView() {
		// Must run before initData and initEvents, which use these views.
		headTitleView = (TextView) findViewById(R.id.head_title);
		headRightView = (TextView) findViewById(R.id.head_right);
		praiseLayout = findViewById(R.id.praise_layout);
		attentionLayout = findViewById(R.id.attention_layout);
		pickStoreLayout = findViewById(R.id.pick_store_layout);

		storeName = (TextView) findViewById(R.id.store_name);
		attentionNumber = (TextView) findViewById(R.id.attention_number);
		praiseNumber = (TextView) findViewById(R.id.praise_number);
		storeCode = (TextView) findViewById(R.id.store_code);
		serviceTime = (TextView) findViewById(R.id.service_time);
		locationText = (TextView) findViewById(R.id.location_tv);
		dailTel = (TextView) findViewById(R.id.dail_tel);
		sendService = (TextView) findViewById(R.id.send_service);
		fetchService = (TextView) findViewById(R.id.fetch_service);
		moneyService = (TextView) findViewById(R.id.money_service);
		praiseStatus = (TextView) findViewById(R.id.praise_status);
		attentionStatus = (TextView) findViewById(R.id.attention_status);
		pickStoreButton = (Button) findViewById(R.id.pick_store_btn);
		storeImage = (ImageView) findViewById(R.id.storeIcon);
	}

	@Override
	protected void initEvents() {
		headRightView.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		attentionLayout.setOnClickListener(this);
		dailTel.setOnClickListener(this);
		locationText.setOnClickListener(this);
		pickStoreButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.head_right:
				openRoute();
				break;
			case R.id.pick_store_btn:
				pickStore();
				break;
			case R.id.location_tv:
				openStoreMap();
				break;
			case R.id.dail_tel:
				dialPhone();
				break;
			case R.id.praise_layout:
				praiseStore();
				break;
			case R.id.attention_layout:
				toggleAttention();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up a login done in LoginActivity after praise or follow sent the user there.
		LoginUserBean user = UserUtils.getLoginUser(this);
		if (user != null) {
			memberNo = user.getMemNo();
		}
	}

	/**
	 * Set by a field initializer when the instance is built, so pickStore always finds it set.
	 */
	private ResponseCallback<String> pickStoreCallback = new PickStoreCallback(this);

	/**
	 * Hides the loading dialog shown for the detail, praise, follow or pick request.
	 */
	final void hideDialog() {
		hideLoading();
	}

	/**
	 * A failed request: the loading dialog goes and a network failure (no answer) says so; a
	 * server fault shows its message.
	 */
	final void processExceptionResult(VolleyError error) {
		hideLoading();
		if (error == null || error.networkResponse == null) {
			showToast(R.string.error_network);
		} else if (!TextUtils.isEmpty(error.getMessage())) {
			showToast(error.getMessage());
		} else {
			showToast(R.string.msg_server_error);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the image queue's dispatchers when the page is destroyed; the listeners also check
		// their weak reference.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

}
