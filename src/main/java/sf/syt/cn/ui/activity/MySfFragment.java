package sf.syt.cn.ui.activity;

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

import sf.syt.cn.model.bean.UserCouponInfo;
import sf.syt.cn.model.bean.UserPointInfo;
import sf.syt.cn.net.request.QueryCouponTask;
import sf.syt.cn.net.request.QueryPointTask;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.base.BaseFragment;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ContactDialog;

public class MySfFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Taken from the inflater in onCreateView, so it is null before the view exists; showToast and
     * the loaders depend on it.
     */
    private Context context;
    private View logoutLayout;
    private Button loginButton;
    private Button registButton;
    private View loginLayout;

    private TextView mobileText;
    private TextView couponCountText;
    private TextView pointCountText;
    private TextView gradeText;
    private ImageView integralImg;
    private ImageView discountImg;

    private View couponLayout;
    private View attentionStoreLayout;
    private View directoryLayout;
    private View loginImgLayout;
    private View pointLayout;
    private View contactLayout;
    private View monthlyCardLayout;

    private TextView attentionStoreText;
    private TextView addressText;

    private View monthlyCard;
    private View monthlyCardLine;

    /**
     * An empty value is treated as logged out: both loaders show "0" and skip the query, and the
     * point and coupon rows show a toast instead of opening.
     */
    private String memNo;
    /**
     * Holds the last point result. Null means it was never loaded, is still loading or failed, and
     * while it is null, clicks on the point row do nothing.
     */
    private UserPointInfo pointInfo;
    private UserCouponInfo couponInfo;
    private LoginUserBean loginUser;

    /**
     * Both callbacks are built once with this fragment and reused for every query.
     */
    private ResultCallback<UserPointInfo> pointCallback = new PointInfoCallback(this);
    private ResultCallback<UserCouponInfo> couponCallback = new CouponInfoCallback(this);


    public void showToast(int msgId) {
        ToastUtil.show(context, context.getString(msgId), Toast.LENGTH_SHORT);
    }

    /**
     * Must run after every view is found, which is why onCreateView calls it last.
     */
    private void bindClicks() {
        loginButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        directoryLayout.setOnClickListener(this);
        attentionStoreLayout.setOnClickListener(this);
        loginImgLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        pointLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        monthlyCardLayout.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mysf_fragment, container, false);
        context = inflater.getContext();

        TextView titleTextView = (TextView) view.findViewById(R.id.head_title);
        titleTextView.setText(R.string.my_sf);
        View headLeftView = view.findViewById(R.id.head_left);
        // The header's left slot is hidden but keeps its space.
        headLeftView.setVisibility(View.INVISIBLE);
        attentionStoreLayout = view.findViewById(R.id.my_attention_service_store_layout);

        loginButton = (Button) view.findViewById(R.id.go2login_btn);
        registButton = (Button) view.findViewById(R.id.regist_free_btn);
        directoryLayout = view.findViewById(R.id.directory_layout);
        loginLayout = view.findViewById(R.id.login_layout);
        mobileText = (TextView) view.findViewById(R.id.login_mobile);
        logoutLayout = view.findViewById(R.id.logout_layout);
        loginImgLayout = view.findViewById(R.id.login_img_layout);
        couponLayout = view.findViewById(R.id.coupon_layout);
        couponCountText = (TextView) view.findViewById(R.id.coupon_count);
        pointLayout = view.findViewById(R.id.point_layout);
        pointCountText = (TextView) view.findViewById(R.id.point_count);
        integralImg = (ImageView) view.findViewById(R.id.integral_img);
        discountImg = (ImageView) view.findViewById(R.id.discount_img);

        attentionStoreText = (TextView) view.findViewById(R.id.my_attention_service_store);
        addressText = (TextView) view.findViewById(R.id.my_addressji);

        contactLayout = view.findViewById(R.id.contact_sf_layout);
        monthlyCardLine = view.findViewById(R.id.monthly_card_line);
        monthlyCardLayout = view.findViewById(R.id.monthly_card_layout);
        monthlyCard = view.findViewById(R.id.monthly_card);
        gradeText = (TextView) view.findViewById(R.id.grade);

        bindClicks();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout on another screen shows up when the user
        // comes back.
        refreshData();
    }

    void showCoupon(UserCouponInfo couponInfo) {
        this.couponInfo = couponInfo;
        // A null result shows the failure text instead of a count.
        if (couponInfo == null) {
            couponCountText.setText(R.string.load_data_fail);
        } else {
            // The text is rewritten only when the count changes; if the view shows "3" and the new
            // count is "3", setText is skipped.
            if (!couponInfo.getEffeCount().equals(couponCountText.getText().toString())) {
                couponCountText.setText(couponInfo.getEffeCount());
            }
        }
    }

    void showPoint(UserPointInfo pointInfo) {

        this.pointInfo = pointInfo;

        if (pointInfo == null) {
            pointCountText.setText(R.string.load_data_fail);
        } else {
            // The grade text changes only together with a changed point value, so an unchanged
            // value leaves the grade as it was. After the loading text, the first success always
            // differs and sets both.
            if (!pointInfo.getPointVal().equals(pointCountText.getText().toString())) {
                pointCountText.setText(pointInfo.getPointVal());
                gradeText.setText(pointInfo.getGradeName());
            }
        }
    }

    /**
     * Sets the rows back to the logged-in look. Without a monthly card, the card row and its
     * divider are set to GONE; with one, they are made visible again.
     */
    private void setMonthlyCardState(boolean hasMonthlyCard) {
        // Clears the selected flags and enables the rows that setLoggedOutState marks and
        // disables.
        integralImg.setSelected(false);
        discountImg.setSelected(false);
        attentionStoreText.setSelected(false);
        addressText.setSelected(false);
        pointLayout.setEnabled(true);
        couponLayout.setEnabled(true);
        attentionStoreLayout.setEnabled(true);
        directoryLayout.setEnabled(true);
        if (hasMonthlyCard) {
            monthlyCardLine.setVisibility(View.VISIBLE);
            monthlyCardLayout.setVisibility(View.VISIBLE);
            monthlyCard.setSelected(false);
            monthlyCardLayout.setEnabled(true);
        } else {
            monthlyCardLine.setVisibility(View.GONE);
            monthlyCardLayout.setVisibility(View.GONE);
            monthlyCard.setSelected(true);
            monthlyCardLayout.setEnabled(false);
        }
    }

    /**
     * 刷新登录信息
     */
    private void refreshData() {
        // The layouts are chosen before the member number is read, and that number decides whether
        // the loaders query or show "0".
        updateLoginView();
        loginUser = UserUtils.getLoginUser(context);
        // Read on every refresh, so a change of account shows up at the next resume.
        memNo = loginUser.getMemNo();
        loadCouponInfo();
        loadPointInfo();
    }

    /**
     * Replaces the dialog window's attributes with fresh LayoutParams. With BOTTOM gravity, y = 50
     * lifts the dialog 50 pixels above the bottom edge, centred across. A tap outside closes it.
     */
    private void showContactDialog(Context context) {
        ContactDialog dialog = new ContactDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.x = 0;
        lp.y = 50;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void updateLoginView() {
        if (UserUtils.isLogin(context)) {
            LoginUserBean userBean = UserUtils.getLoginUser(context);
            boolean hasMonthlyCard = false;
            if (userBean != null) {
                hasMonthlyCard = userBean.isMonthlyCard();
            }
            // Both branches set the same banner background; only the layouts and row states
            // differ.
            loginImgLayout.setBackgroundResource(R.drawable.sfer_banner_login);
            loginUser = UserUtils.getLoginUser(context);
            String mobile = loginUser.getUserName();
            // An all-digit user name is replaced by the masked mobile number. For example, a name
            // of eleven digits shows the masked mobile, while a name like "abc" is shown as it is.
            // An empty name leaves the text unchanged.
            if (!TextUtils.isEmpty(mobile)) {
                if (TextUtils.isDigitsOnly(mobile)) {
                    mobile = CheckUtil.maskMobile(loginUser.getMobile());
                }
                mobileText.setText(mobile);
            }
            loginLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.GONE);
            // The monthly-card row is shown only when the login user reports a monthly card; a
            // null user counts as having none.
            setMonthlyCardState(hasMonthlyCard);
        } else {
            loginImgLayout.setBackgroundResource(R.drawable.sfer_banner_login);
            loginLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.VISIBLE);
            // Leaves the monthly-card row's visibility as the last logged-in state set it; only
            // its selected and enabled state change.
            setLoggedOutState();
        }
    }

    private void loadPointInfo() {
        // With no member number, the row shows "0" in Color_D and the old result is dropped, so a
        // later login starts from the loading text.
        if (TextUtils.isEmpty(memNo)) {
            pointCountText.setText("0");
            pointCountText.setTextColor(getResources().getColor(R.color.Color_D));
            pointInfo = null;
        } else {
            // Before any result, the row shows the loading text in Color_E; otherwise the previous
            // value stays while the new query runs.
            if (pointInfo == null) {// 查询中
                pointCountText.setText(R.string.loading_data);
                pointCountText.setTextColor(getResources().getColor(R.color.Color_E));
            } else {
                showPoint(pointInfo);
            }

            // A new task is created and run on every refresh, even when a result is already shown.
            QueryPointTask queryPointTask = new QueryPointTask(context);
            queryPointTask.setMemNo(memNo);
            queryPointTask.setCallback(pointCallback);
            queryPointTask.execute();
        }
    }

    private void loadCouponInfo() {
        if (TextUtils.isEmpty(memNo)) {
            couponCountText.setText("0");
            couponCountText.setTextColor(getResources().getColor(R.color.Color_D));
            couponInfo = null;
        } else {
            // Same flow as loadPointInfo: show the loading text or the old count, then always
            // query again.
            if (couponInfo == null) {
                couponCountText.setText(R.string.loading_data);
                couponCountText.setTextColor(getResources().getColor(R.color.Color_E));
            } else {
                showCoupon(couponInfo);
            }
            QueryCouponTask queryCouponTask = new QueryCouponTask(context);
            queryCouponTask.setMemNo(memNo);
            queryCouponTask.setCallback(couponCallback);
            queryCouponTask.execute();
        }
    }

    private void setLoggedOutState() {
        // Marks the icons and texts selected and disables the rows, including the monthly card,
        // while logged out.
        integralImg.setSelected(true);
        discountImg.setSelected(true);
        attentionStoreText.setSelected(true);
        addressText.setSelected(true);
        monthlyCard.setSelected(true);
        pointLayout.setEnabled(false);
        couponLayout.setEnabled(false);
        attentionStoreLayout.setEnabled(false);
        directoryLayout.setEnabled(false);
        monthlyCardLayout.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // These rows open their screens without a check here; when logged out,
            // setLoggedOutState has already disabled them.
            case R.id.monthly_card_layout:
                intent = new Intent(context, MonthlyCardListActivity.class);
                startActivity(intent);
                break;
            case R.id.go2login_btn:
                intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.login_img_layout:
                // 是否登录判断
                if (!UserUtils.isLogin(context)) {
                    // The banner opens the account screen only for a logged-in user, using the
                    // loginUser field filled during refreshData.
                    return;
                }
                intent = new Intent(context, MyAccountActivity.class);
                intent.putExtra("userName", loginUser.getName());
                intent.putExtra("telNumber", loginUser.getMobile());
                startActivity(intent);
                break;
            case R.id.point_layout:
                // 是否登录判断
                if (TextUtils.isEmpty(memNo)) {
                    showToast(R.string.you_no_login_goto_login);
                } else {
                    // 查询完毕
                    if (pointInfo != null) {
                        intent = new Intent(context, MyPointDetailActivity.class);
                        // pointInfo is passed on as an extra under the key "user_point_info" for
                        // the detail screen.
                        intent.putExtra("user_point_info", pointInfo);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.coupon_layout:
                // The coupon list only needs a member number, not a finished query.
                if (TextUtils.isEmpty(memNo)) {
                    showToast(R.string.you_no_login_goto_login);
                } else {
                    intent = new Intent(context, CouponListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_attention_service_store_layout:
                intent = new Intent(new Intent(context, MyAttentionStoreActivity.class));
                startActivity(intent);
                break;
            case R.id.directory_layout:
                intent = new Intent(context, UcmpAddressListActivity.class);
                startActivity(intent);
                break;
            case R.id.contact_sf_layout:
                showContactDialog(context);
                break;
            case R.id.regist_free_btn:
                intent = new Intent(context, RegisterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

}
