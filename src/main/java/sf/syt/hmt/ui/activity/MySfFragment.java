/*
 * Account home screen: a header shows the login state, and tiles lead to points, coupons, orders,
 * followed stores, the address list and a contact dialog. On every resume, and when the login
 * screen returns RESULT_OK, loadUser refreshes the header, reads the logged-in user and, if a
 * member number is present, queries points and coupons. The two query callbacks store their
 * results in pointInfo and couponInfo and fill the tile counts, and the click handler reads those
 * fields. While logged out, the tiles are disabled and shown selected.
 */
package sf.syt.hmt.ui.activity;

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

import sf.syt.cn.net.request.QueryCouponTask;
import sf.syt.cn.net.request.QueryPointTask;
import sf.syt.common.base.BaseFragment;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ContactDialog;
import sf.syt.hmt.api.request.ResponseCallback;
import sf.syt.hmt.model.bean.UserCouponInfo;
import sf.syt.hmt.model.bean.UserPointInfo;
import sf.syt.oversea.ui.activity.MyAccountActivity;

public class MySfFragment extends BaseFragment implements View.OnClickListener {
	private Button loginButton;
	private TextView loginName;
	private TextView loginMobile;
	private View loginLayout;
	private View logoutLayout;
	private Context context;
	private LoginUserBean loginUser;
    private View myOrderLayout;
    private View attentionStoreLayout;
	private View contactLayout;
    private View loginImgLayout;
    private View directoryLayout;
    private View couponLayout;
    private View pointLayout;
    private ImageView  integralImg;
    private ImageView  discountImg;
    private TextView orderLabel;
    private TextView storeLabel;
    private TextView addressLabel;

    /**
     * Set only by showPoint; the point tile opens the detail screen only when this holds a result.
     */
    private  UserPointInfo pointInfo;
    private  UserCouponInfo couponInfo;
    /**
     * Re-read by loadUser on each call; the point and coupon taps use it as their login check.
     */
    private String memNo;
    private TextView couponCount;
    private TextView pointCount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hmt_mysf_fragment, container, false);
		// This context comes from the inflater and is used for every intent, toast and dialog the
		// fragment creates.
		context = inflater.getContext();
        TextView titleView = (TextView)view.findViewById(R.id.head_title);
        titleView.setText(R.string.my_sf);  
        View head_left = view.findViewById(R.id.head_left);
        // The left header view is hidden but still takes up its space.
        head_left.setVisibility(View.INVISIBLE);
        myOrderLayout = view.findViewById(R.id.my_order_layout);
        attentionStoreLayout = view.findViewById(R.id.my_attention_service_store_layout);
        loginButton = (Button) view.findViewById(R.id.go2login_btn);
        directoryLayout = view.findViewById(R.id.directory_layout);
        loginLayout = view.findViewById(R.id.login_layout);
        loginName = (TextView) view.findViewById(R.id.login_name);
        loginMobile = (TextView) view.findViewById(R.id.login_mobile);
        logoutLayout = view.findViewById(R.id.logout_layout);
        loginImgLayout = view.findViewById(R.id.login_img_layout);
        couponLayout = view.findViewById(R.id.coupon_layout);
        couponCount = (TextView) view.findViewById(R.id.coupon_count);
        pointLayout = view.findViewById(R.id.point_layout);
        pointCount = (TextView) view.findViewById(R.id.point_count);
        integralImg = (ImageView) view.findViewById(R.id.integral_img);
        discountImg = (ImageView) view.findViewById(R.id.discount_img);

        orderLabel = (TextView) view.findViewById(R.id.my_order);
        storeLabel = (TextView) view.findViewById(R.id.my_attention_service_store);
        addressLabel = (TextView) view.findViewById(R.id.my_addressji);
        contactLayout = view.findViewById(R.id.contact_sf_layout);

        bindClickListeners();
		return view;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.go2login_btn:
            Intent intent = new Intent(context, LoginActivity.class);
            // Request code 0 is not checked in onActivityResult; any RESULT_OK reloads the user.
            startActivityForResult(intent, 0);
            break;
        case R.id.login_img_layout:
			// loginUser was filled by loadUser during onResume, so the name and mobile passed here
			// match the header.
			if (UserUtils.isLoggedIn(context)) {
                intent = new Intent(context, MyAccountActivity.class);
				intent.putExtra("userName", loginUser.getName());
				intent.putExtra("telNumber", loginUser.getMobile());
                startActivity(intent);
			}
			break;
        case R.id.point_layout:
            if(TextUtils.isEmpty(memNo)) {
                showToast(R.string.you_no_login_goto_login);
            }else {
                // Before the point query succeeds, or after it returns null, a tap on a logged-in
                // point tile does nothing.
                if(pointInfo != null) {
                    intent = new Intent(context, MyPointDetailActivity.class);
                    intent.putExtra("user_point_info", pointInfo);
                    startActivity(intent);
                }
            }
            break;

        case R.id.coupon_layout:
            if(TextUtils.isEmpty(memNo)) {
                showToast(R.string.you_no_login_goto_login);
            }else {
                intent = new Intent(context, CouponListActivity.class);
                startActivity(intent);
            }
            break;


        // Orders and followed stores open without a login check here; while logged out,
        // showLoggedOut has disabled these tiles.
        case R.id.my_order_layout:
            intent=new Intent();
            intent.setClass(context,MyOrderActivity.class);
            startActivity(new Intent(intent));
            break;
        case R.id.my_attention_service_store_layout:
            intent=new Intent();
            intent.setClass(context,MyAttentionStoreActivity.class);
            startActivity(new Intent(intent));
            break;
        case R.id.directory_layout:
            Intent directoryIntent = new Intent(context,AddressListActivity.class);
            startActivity(directoryIntent);
            break;
        case R.id.contact_sf_layout:
            showContactDialog(context);
            break;

        default:
            break;
        }
    }

    private void bindClickListeners() {
        loginButton.setOnClickListener(this);
        directoryLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        attentionStoreLayout.setOnClickListener(this);
		loginImgLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);

    }

	// //////////////////////////////// load user and point start 
    private ResponseCallback<UserPointInfo> pointCallback = new ResponseCallback<UserPointInfo>() {

        @Override
        public void onSuccess(UserPointInfo t) {
            showPoint(t);
        }

         @Override
        protected void onLoadDataActivated(String msg) {
            showToast(msg);
        }

    };

    private ResponseCallback<UserCouponInfo> couponCallback = new ResponseCallback<UserCouponInfo>() {

        @Override
        public void onSuccess(UserCouponInfo t) {
            showCoupon(t);
        }

         @Override
        protected void onLoadDataActivated(String msg) {
            showToast(msg);
        }

    };

    /**
     * A null coupon shows the load-failure text; otherwise the count is shown with a yuan sign
     * prefix, for example "￥3" for a count of 3.
     */
    private void showCoupon(UserCouponInfo coupon) {
        this.couponInfo = coupon;
        if(coupon == null) {
            couponCount.setText(R.string.load_data_fail);
        }else {
            couponCount.setText("￥" + coupon.getAllCount());
        }
    }
    private void showPoint(UserPointInfo point) {
        this.pointInfo = point;
        if(point == null) {
            pointCount.setText(R.string.load_data_fail);
        }else {
            // The tile shows the total point value, while the detail screen separates current and
            // used points.
            pointCount.setText(point.getTotalPointVal());
        }

    }

    /**
     * The header is refreshed first so it reflects the login state before the queries start; the
     * two queries run independently, and each callback updates only its own tile.
     */
    private void loadUser() {
		refreshLoginState();
		loginUser = UserUtils.getLoginUser(context);
        memNo = loginUser.getMemNo();
        // The point and coupon callbacks above had no request: ask for the summaries they show.
        if (!TextUtils.isEmpty(memNo)) {
            QueryPointTask pointTask = new QueryPointTask(context);
            pointTask.setMemNo(memNo);
            pointTask.setCallback(pointCallback);
            pointTask.execute();
            QueryCouponTask couponTask = new QueryCouponTask(context);
            couponTask.setMemNo(memNo);
            couponTask.setCallback(couponCallback);
            couponTask.execute();
        }
    }

    /**
     * Places the contact dialog at the bottom center, lifted by 50 along y; a tap outside the
     * dialog closes it.
     */
    private void showContactDialog(Context context) {
        ContactDialog cDialog = new ContactDialog(context);
        Window dialogWindow = cDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.x = 0;
        lp.y = 50;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        cDialog.setCanceledOnTouchOutside(true);
        cDialog.show();
    }

	/**
	 * Both branches set the same banner background, and only the visible layout and the tile state
	 * differ. An all-digit user name is shown as a formatted mobile number, any other name as is,
	 * and an empty one leaves the previous text in place.
	 */
	private void refreshLoginState() {
		if (UserUtils.isLoggedIn(context)) {
			loginImgLayout.setBackgroundResource(R.drawable.sfer_banner_login);
			loginUser = UserUtils.getLoginUser(context);
			loginLayout.setVisibility(View.VISIBLE);
			loginName.setText(loginUser.getName());
			final String rawUserName = loginUser.getUserName();
            if (!TextUtils.isEmpty(rawUserName)) {
                final String userName;
                if (TextUtils.isDigitsOnly(rawUserName)) {
                    userName = CheckUtil.formatMobile(rawUserName.replaceFirst("852-", ""));
                } else {
                    userName = rawUserName;
                }
    			loginMobile.setText(userName);
            }

			logoutLayout.setVisibility(View.GONE);
            showLoggedIn();
		} else {
			loginImgLayout.setBackgroundResource(R.drawable.sfer_banner_login);
			loginLayout.setVisibility(View.GONE);
			logoutLayout.setVisibility(View.VISIBLE);
            showLoggedOut();
		}
	}

    /**
     * Logged-out look: icons and labels are marked selected, and the five tiles are disabled so
     * they no longer respond to clicks.
     */
    private void showLoggedOut() {
        integralImg.setSelected(true);
        discountImg.setSelected(true);

        orderLabel.setSelected(true);
        storeLabel.setSelected(true);
        addressLabel.setSelected(true);

        pointLayout.setEnabled(false);
        couponLayout.setEnabled(false);
        myOrderLayout.setEnabled(false);
        attentionStoreLayout.setEnabled(false);
        directoryLayout.setEnabled(false);
    }

    /**
     * Exact reverse of showLoggedOut; the two methods must list the same views.
     */
    private void showLoggedIn() {
        integralImg.setSelected(false);
        discountImg.setSelected(false);

        orderLabel.setSelected(false);
        storeLabel.setSelected(false);
        addressLabel.setSelected(false);

        pointLayout.setEnabled(true);
        couponLayout.setEnabled(true);
        myOrderLayout.setEnabled(true);
        attentionStoreLayout.setEnabled(true);
        directoryLayout.setEnabled(true);

    }

    public void showToast(int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

	// //////////////////////////////// load user and point end

    @Override
    public void onResume() {
        // Reloading on every resume picks up logins and logouts made on other screens.
        super.onResume();
        loadUser();
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
            loadUser();
		}
	}

}
