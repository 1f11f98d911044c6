/*
 * The Discover tab, with two tiles for sharing and signing in. A tile scales down on touch and
 * opens its detail activity when released over it. On every resume, refreshSignIn sets the sign-in
 * text from the login state. For a logged-in member it sends a SignInStatusRequest and renders the
 * saved signInStatusBean, if there is one. signInStatusCode remembers the last status rendered, so
 * updateSignInStatus can tell when the status has flipped.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.net.request.SignInStatusRequest;
import sf.syt.cn.model.bean.SignInStatusBean;
import sf.syt.common.base.BaseFragment;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;

/**
 * do : 发现界面
 */

public class DiscoverFragment extends BaseFragment implements View.OnTouchListener {

    private Context activity;
    private LinearLayout shareLayout;
    private LinearLayout signInLayout;
    private TextView titleView;

    // 登录与未登录 签到状态
    private String signInStatusCode = "0";

    TextView signInText;
    TextView signInPointText;

    /**
     * Package-visible; refreshSignIn reads it but never assigns it, and it is null until something
     * else sets it.
     */
    SignInStatusBean signInStatusBean;
    private String memNo;

    /**
     * 初始化绑定
     *
     * @param parentView 父view
     */
    private void bindViews(View parentView) {
        parentView.findViewById(R.id.head_left).setVisibility(View.GONE);
        titleView = (TextView) parentView.findViewById(R.id.head_title);
        titleView.setText(R.string.tab_discover);
        shareLayout = (LinearLayout) parentView.findViewById(R.id.mSfShareLayout);
        signInLayout = (LinearLayout) parentView.findViewById(R.id.mSfSignInLayout);
        signInText = (TextView) parentView.findViewById(R.id.mSignInTv);
        signInPointText = (TextView) parentView.findViewById(R.id.mSignInPointTv);
    }

    /**
     * 绑定触摸事件
     */
    private void bindTouchListeners() {
        shareLayout.setOnTouchListener(this);
        signInLayout.setOnTouchListener(this);
    }

    /**
     * 布局初始化
     */
    private void initView(View parentView) {
        activity = getActivity();

        bindViews(parentView);
        bindTouchListeners();

    }

    private void animateTouch(View v, MotionEvent motionEvent) {
        Animation small = null, big = null;
        // Both animations scale about the view's center: 1.0 to 0.95 on press and back on release,
        // each over 200 ms. Because fillAfter is set, the view stays shrunk until the release
        // animation runs.
        small = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        big = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        small.setDuration(200);
        small.setFillAfter(true);
        big.setDuration(200);
        big.setFillAfter(true);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.startAnimation(small);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                v.startAnimation(big);
                break;
            // CANCEL plays the same grow-back as UP, so a gesture taken away from the view doesn't
            // leave it shrunk.
            case MotionEvent.ACTION_CANCEL: // 其他原因，非互动事件当调用cancel时而up无
                v.startAnimation(big);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        animateTouch(v, event);

        // Navigation fires on UP only while the finger is still over the view.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= 0 && event.getX() < v.getWidth()
                && event.getY() >= 0 && event.getY() < v.getHeight()) {
            switch (v.getId()) {
                case R.id.mSfShareLayout: {
                    startActivity(new Intent(activity, SfShareDetailActivity.class));
                }
                break;
                case R.id.mSfSignInLayout: {
                    startActivity(new Intent(activity, SfSignInDetailActivity.class));
                }
                break;
            }
        }

        // Consuming every event, DOWN included, is what makes the view receive the later MOVE, UP
        // and CANCEL events that drive the animation and the navigation.
        return true;
    }

    /**
     * 更新签到状态显示，积分取自当前保存的签到信息
     */
    private void updateSignInStatus(SignInStatusBean signInStatusBean) {
        // Status "0" shows the today prompt with signInPoint, and status "1" shows the tomorrow
        // prompt with tomorrowPoint. Any other status changes nothing. The check reads the
        // argument's status but takes the points from the field.
        if (signInStatusBean.signInStatus.equals("0")) {

            // 当前积分显示，其值与之前已经显示的不相同时，或者之前的签到状态为 1 时
            if ((!(activity.getResources().getString
                    (R.string.signin_deliver) + this.signInStatusBean.signInPoint +
                    activity.getResources().getString(R.string.signin_point))
                    .equals(signInPointText.getText().toString())) || signInStatusCode.equals("1")) {
                signInText.setText(activity.getResources().getString(R.string.signin_today));
                signInPointText.setText(activity.getResources().getString(R.string.signin_deliver)
                        + this.signInStatusBean.signInPoint + activity.getResources().getString(R.string.signin_point));
            }

        } else if (signInStatusBean.signInStatus.equals("1")) {
            if (!(activity.getResources().getString(R.string.signin_deliver) +
                    this.signInStatusBean.tomorrowPoint +
                    activity.getResources().getString(R.string.signin_point)).equals(signInPointText.getText().toString())
                    || signInStatusCode.equals("0")) {
                signInPointText.setText(activity.getResources().getString(R.string.signin_deliver) + this.signInStatusBean.tomorrowPoint +
                        activity.getResources().getString(R.string.signin_point));
                signInText.setText(activity.getResources().getString(R.string.signin_tomorrow));
            }
        }
    }

    /**
     * 登录与未登录 时的状态
     */
    private void refreshSignIn() {
        LoginUserBean userBean = UserUtils.getLoginUser(activity);
        // A null user or an empty member number shows the log-in prompt and hides the points line.
        if ((userBean) == null || TextUtils.isEmpty(userBean.getMemNo())) {
            signInText.setText(activity.getResources().getString(R.string.login_check_point));
            signInPointText.setVisibility(View.GONE);
        } else {
            memNo = userBean.getMemNo();
            // "Checking" is shown only before any status has been stored, so on later resumes the
            // old status stays visible while the request runs.
            if (signInStatusBean == null)
                signInText.setText(activity.getResources().getString(R.string.checking_point));
            // The request is only sent here. The lines below render whatever signInStatusBean
            // already holds, not this request's reply.
            loadSignInStatus();
            if (signInStatusBean != null) {
                updateSignInStatus(signInStatusBean);
                // Recorded after rendering, because updateSignInStatus compares against the
                // previous status code.
                signInStatusCode = signInStatusBean.signInStatus;
            }
        }
    }

    private void loadSignInStatus() {
        SignInStatusRequest request = new SignInStatusRequest(activity);
        request.setParam(memNo);
        request.setCallback(new SignInStatusCallback(this));
        request.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.discover_fragment, null);

        initView(rootView);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the sign-in state is checked again each time the tab comes back
        // into view, for example after returning from the sign-in screen.
        refreshSignIn();
    }
}
