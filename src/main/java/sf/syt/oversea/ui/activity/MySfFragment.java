/*
 * Shows the personal-center screen: a banner that switches between the logged-in user's details
 * and a logged-out prompt, point and coupon summaries, and a menu of entries that open other
 * screens. onCreateView binds the views and sends every click to onClick, which tells the entries
 * apart by view id. onResume, and onActivityResult on an OK result, call refreshUserState. It
 * redraws the login state and, when a member number exists, starts a point query and a coupon
 * query whose callbacks are held in fields. The member number and the last point info are kept so
 * later taps can check login and pass the info to the detail screen.
 */
package sf.syt.oversea.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.base.BaseFragment;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ContactDialog;
import sf.syt.oversea.model.bean.UserCouponInfo;
import sf.syt.oversea.model.bean.UserPointInfo;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.cn.net.request.QueryCouponTask;
import sf.syt.cn.net.request.QueryPointTask;

/**
 * 
 * @类描述:个人中心
 */
public class MySfFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Taken from the inflater in onCreateView; every other method relies on it, so none of them
	 * may run before the view exists.
	 */
	private Context context;
	private Button loginButton;
	private TextView loginNameView;
	private TextView loginMobileView;
	private TextView couponCountView;// 优惠券个数
	private TextView pointCountView;
	private TextView orderTextView;
	private TextView storeTextView;
	private TextView addressTextView;

	private ImageView integralImage;
	private ImageView discountImage;

	private View orderLayout;// 我的订单
	private View storeLayout;// 关注的服务站点
	private View loginLayout;// 登录后的用户信息
	private View logoutLayout;// 未登录用户提示
	private View loginImageLayout;// 登录背景图
	private View couponLayout;// 优惠券
	private View addressLayout;// 地址簿
	private View contactLayout;// 联系我们
	private View pointLayout;// 积分
	private LoginUserBean loginUser;
	/**
	 * Last point result, or null before one is stored or after a failed load; the point entry
	 * opens its detail screen only while this is non-null.
	 */
	private UserPointInfo pointInfo;
	private UserCouponInfo couponInfo;
	/**
	 * Re-read on every refreshUserState; an empty value makes the point and coupon taps show the
	 * please-log-in toast instead of opening a screen.
	 */
	private String memberNo;

	// 积分
	private ResponseCallback<UserPointInfo> pointInfoCallback = new PointInfoResultCallback(
			this);
	// 优惠券
	private ResponseCallback<UserCouponInfo> couponInfoCallback = new CouponInfoResultCallback(
			this);

	/**
	 * Must run after onCreateView has bound these fields, or the calls would hit null views.
	 */
	private void setClickListeners() {
		loginButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		storeLayout.setOnClickListener(this);
		loginImageLayout.setOnClickListener(this);
		couponLayout.setOnClickListener(this);
		pointLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
	}

	/**
	 * Keeps the coupon result and shows it with a yen sign prefixed, so a count of 20 reads "￥20";
	 * null shows the load-failure text instead of the old amount.
	 */
	void showCouponCount(UserCouponInfo couponInfo) {
		this.couponInfo = couponInfo;

		if (couponInfo == null) {
			couponCountView.setText(R.string.load_data_fail);
		} else {
			couponCountView.setText("￥" + couponInfo.getAllCount());
		}
	}

	/**
	 * Keeps the point result for the point entry and shows its total as text; null shows the
	 * load-failure text.
	 */
	void showPointCount(UserPointInfo pointInfo) {
		this.pointInfo = pointInfo;

		if (pointInfo == null) {
			pointCountView.setText(R.string.load_data_fail);
		} else {
			pointCountView.setText(pointInfo.getTotalPointVal());
		}
	}

	/**
	 * Redraws the banner and menu first, so they match the current login even when no query is
	 * sent.
	 */
	private void refreshUserState() {
		updateLoginState();
		loginUser = UserUtils.getLoginUser(context);
		memberNo = loginUser.getMemNo();

		// Ask for the point and coupon summaries of the logged-in member.
		if (!TextUtils.isEmpty(memberNo)) {
			QueryPointTask pointTask = new QueryPointTask(context);
			pointTask.setMemNo(memberNo);
			pointTask.setCallback(pointInfoCallback);
			pointTask.execute();
			QueryCouponTask couponTask = new QueryCouponTask(context);
			couponTask.setMemNo(memberNo);
			couponTask.setCallback(couponInfoCallback);
			couponTask.execute();
		}
	}

	/**
	 * Places the contact dialog at the bottom centre with a 50-pixel vertical offset; a touch
	 * outside it closes it.
	 */
	private void showContactDialog(Context context) {
		ContactDialog dialog = new ContactDialog(context);
		Window alertDialogWindow = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.x = 0;
		params.y = 50;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		alertDialogWindow.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Logged in shows the user block, hides the prompt and enables the menu; logged out does the
	 * reverse.
	 */
	private void updateLoginState() {
		if (UserUtils.isLoggedIn(context)) {
			loginImageLayout.setBackgroundResource(R.drawable.sfer_banner_login);
			loginUser = UserUtils.getLoginUser(context);
			loginLayout.setVisibility(View.VISIBLE);
			String name = loginUser.getUserName();
			// An empty name leaves the previous text in place; an all-digit name is swapped for
			// the formatted mobile number from the same user bean.
			if (!TextUtils.isEmpty(name)) {
				if (TextUtils.isDigitsOnly(name)) {
					name = CheckUtil.formatMobile(loginUser.getMobile());
				}
				loginMobileView.setText(name);
			}
			logoutLayout.setVisibility(View.GONE);
			enableMenuItems();
		} else {
			loginImageLayout.setBackgroundResource(R.drawable.sfer_banner_login);
			loginLayout.setVisibility(View.GONE);

			logoutLayout.setVisibility(View.VISIBLE);
			disableMenuItems();
		}
	}

	/**
	 * Marks the five icons and labels selected and disables their layouts, so taps on points,
	 * coupons, orders, stores and the address book are ignored while logged out.
	 */
	private void disableMenuItems() {
		integralImage.setSelected(true);// 积分
		discountImage.setSelected(true);// 优惠券
		orderTextView.setSelected(true);// 我的订单
		storeTextView.setSelected(true);// 我的站点
		addressTextView.setSelected(true);// 地址簿

		pointLayout.setEnabled(false);// 我的积分
		couponLayout.setEnabled(false);// 我的优惠券
		orderLayout.setEnabled(false);// 我的订单
		storeLayout.setEnabled(false);// 我的站点
		addressLayout.setEnabled(false);// 地址簿

	}

	/**
	 * Exact reverse of disableMenuItems, used once the user is logged in.
	 */
	private void enableMenuItems() {
		integralImage.setSelected(false);// 积分
		discountImage.setSelected(false);// 优惠券
		orderTextView.setSelected(false);// 我的订单
		storeTextView.setSelected(false);// 我的站点
		addressTextView.setSelected(false);// 地址簿

		pointLayout.setEnabled(true);// 我的积分
		couponLayout.setEnabled(true);// 我的优惠券
		orderLayout.setEnabled(true);// 我的订单
		storeLayout.setEnabled(true);// 我的站点
		addressLayout.setEnabled(true);// 地址簿
	}

	public void showToast(int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The request code is not checked, so any OK result refreshes, including the return from
	 * LoginActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			refreshUserState();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.go2login_btn:// 登录
			startActivityForResult(new Intent(context, LoginActivity.class), 0);
			break;
		case R.id.login_img_layout:// 登录后个人信息
			// The account screen opens only while logged in, and it gets the name and mobile from
			// the user bean last read by refreshUserState.
			if (UserUtils.isLoggedIn(context)) {
				intent = new Intent(context, MyAccountActivity.class);
				intent.putExtra("userName", loginUser.getName());
				intent.putExtra("telNumber", loginUser.getMobile());
				startActivity(intent);
			}
			break;
		case R.id.point_layout:// 我的积分
			if (TextUtils.isEmpty(memberNo)) {
				showToast(R.string.you_no_login_goto_login);
			} else {
				// If the point query has not returned or has failed, the tap does nothing.
				if (pointInfo != null) {
					intent = new Intent(context, MyPointDetailActivity.class);
					intent.putExtra("user_point_info", pointInfo);
					startActivity(intent);
				}
			}

			break;
		case R.id.coupon_layout:// 我的优惠券
			if (TextUtils.isEmpty(memberNo)) {
				showToast(R.string.you_no_login_goto_login);
			} else {
				intent = new Intent(context, CouponListActivity.class);
				startActivity(intent);
			}

			break;
		// No login check here; these entries count on being disabled while logged out.
		case R.id.my_order_layout:// 我的订单
			intent = new Intent(new Intent(context, MyOrderActivity.class));
			startActivity(intent);
			break;
		case R.id.my_attention_service_store_layout:// 我的服务站点
			intent = new Intent(new Intent(context,
					MyAttentionStoreActivity.class));
			startActivity(intent);
			break;
		case R.id.directory_layout:// 地址簿layout
			intent = new Intent(context, AddressListActivity.class);
			startActivity(intent);
			break;
		case R.id.contact_sf_layout:// 联系我们
			showContactDialog(context);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.oversea_mysf_fragment, container,
				false);
		// Kept for the whole fragment; see the context field.
		context = inflater.getContext();
		((TextView) view.findViewById(R.id.head_title))
				.setText(R.string.my_sf);
		// The left header button is hidden but keeps its space.
		view.findViewById(R.id.head_left).setVisibility(View.INVISIBLE);

		orderLayout = view.findViewById(R.id.my_order_layout);
		storeLayout = view.findViewById(R.id.my_attention_service_store_layout);
		loginButton = (Button) view.findViewById(R.id.go2login_btn);
		addressLayout = view.findViewById(R.id.directory_layout);
		loginLayout = view.findViewById(R.id.login_layout);
		loginNameView = (TextView) view.findViewById(R.id.login_name);
		loginMobileView = (TextView) view.findViewById(R.id.login_mobile);
		logoutLayout = view.findViewById(R.id.logout_layout);
		loginImageLayout = view.findViewById(R.id.login_img_layout);
		couponLayout = view.findViewById(R.id.coupon_layout);
		couponCountView = (TextView) view.findViewById(R.id.coupon_count);
		pointLayout = view.findViewById(R.id.point_layout);
		pointCountView = (TextView) view.findViewById(R.id.point_count);

		integralImage = (ImageView) view.findViewById(R.id.integral_img);// 积分
		discountImage = (ImageView) view.findViewById(R.id.discount_img);// 优惠券
		orderTextView = (TextView) view.findViewById(R.id.my_order);// 我的订单
		storeTextView = (TextView) view
				.findViewById(R.id.my_attention_service_store);// 我的服务站点
		addressTextView = (TextView) view.findViewById(R.id.my_addressji);// 地址簿

		contactLayout = view.findViewById(R.id.contact_sf_layout);

		// Runs only after every field above is bound.
		setClickListeners();
		return view;
	}

	@Override
	public void onResume() {
		// Refreshing on each resume redraws the screen after a return from any screen it opened,
		// such as login or account.
		super.onResume();
		// 更新登录状态
		refreshUserState();
	}

}
