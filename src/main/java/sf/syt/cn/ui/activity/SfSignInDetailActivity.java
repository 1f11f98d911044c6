/*
 * Shows the member's sign-in points and lets them sign in. initData requests the current status
 * when a member number exists, and the sign-in button sends a SignInRequest. Both request
 * callbacks receive the activity, and refresh redraws it from the current state and beans. The
 * state field selects which views are visible and which bean the texts come from. onResume sends a
 * logged-out user to the login screen.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.model.bean.SignInInfoBean;
import sf.syt.cn.model.bean.SignInStatusBean;
import sf.syt.cn.net.request.SignInRequest;
import sf.syt.cn.net.request.SignInStatusRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;

public class SfSignInDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView myPointsValue;
	private TextView signInSuccessPointsText;
	Button signInButton;
	private TextView signInSuccessText;
	private TextView signInSuccessDesc;
	private TextView pointsDetailLabel;
	private RelativeLayout signInDesLayout;
	private RelativeLayout signInSuccessDesLayout;

	private String memberNo;

	SignInStatusBean statusBean;
	SignInInfoBean infoBean;
	/**
	 * 签到状态
	 */
	enum SIGNIN_STATE {
		TODO_SIGNIN, SIGNIN_SUCCESS, SIGNIN_DES
	}

	SIGNIN_STATE state = SIGNIN_STATE.TODO_SIGNIN;

	private void updateStateViews() {
		switch (state) {
		case TODO_SIGNIN:
			signInSuccessPointsText.setVisibility(View.GONE);
			signInButton.setVisibility(View.VISIBLE);
			signInSuccessText.setVisibility(View.GONE);
			signInSuccessDesc.setVisibility(View.GONE);
			pointsDetailLabel.setVisibility(View.GONE);

			signInDesLayout.setVisibility(View.VISIBLE);
			signInSuccessDesLayout.setVisibility(View.GONE);
			break;
		case SIGNIN_SUCCESS:
			signInSuccessPointsText.setVisibility(View.VISIBLE);
			signInButton.setVisibility(View.GONE);
			signInSuccessText.setVisibility(View.VISIBLE);
			signInSuccessDesc.setVisibility(View.GONE);
			pointsDetailLabel.setVisibility(View.VISIBLE);

			signInDesLayout.setVisibility(View.GONE);
			signInSuccessDesLayout.setVisibility(View.VISIBLE);
			break;
		case SIGNIN_DES:
			signInSuccessPointsText.setVisibility(View.GONE);
			signInButton.setVisibility(View.GONE);
			signInSuccessText.setVisibility(View.GONE);
			signInSuccessDesc.setVisibility(View.VISIBLE);
			pointsDetailLabel.setVisibility(View.GONE);

			signInDesLayout.setVisibility(View.VISIBLE);
			signInSuccessDesLayout.setVisibility(View.GONE);
			break;
		}
	}

	// 获取积分信息
	private void loadSignInInfo() {
		showLoading();
		SignInStatusRequest request = new SignInStatusRequest(this);
		request.setMemNo(memberNo);
		System.out.println("------------------" + memberNo);
		request.setCallback(new SignInInfoRequestCallback(this));
		request.execute();
	}

	private void signIn() {
		System.out.println("sign in------------------");
		showLoading();
		SignInRequest request = new SignInRequest(this);
		request.setMemNo(memberNo);
		request.setCallback(new SignInRequestCallback(this));
		request.execute();
	}

	
	/**
	 * Sets visibility first and then the texts, using whatever state and beans are set at the
	 * time.
	 */
	final void refresh() {
		updateStateViews();
		updatePointsText();
	}
	
	private void updatePointsText() {
		Resources r = getResources();
		// 更新文本
		switch (state) {
		case TODO_SIGNIN:
			myPointsValue.setText(statusBean.curPoint);
			break;
		case SIGNIN_SUCCESS:
			myPointsValue.setText(infoBean.curPoint);
			// Built by concatenation; for example, signInPoint 5 and tomorrowPoint 10 give
			// points_des1 + "5" + points_des2 + "10" + points_des3.
			signInSuccessPointsText.setText(r
					.getString(R.string.points_des1) + infoBean.signInPoint + r
					.getString(R.string.points_des2) + infoBean.tomorrowPoint
					+ r.getString(R.string.points_des3));
			// Adds maxPoint as a third value and ends with the same points_des3 string.
			pointsDetailLabel.setText(r
					.getString(R.string.points_success_des1) + infoBean.signInPoint
					+ r.getString(
							R.string.points_success_des2) + infoBean.tomorrowPoint
					+ r.getString(
							R.string.points_success_des3)
					+ infoBean.maxPoint + r.getString(R.string.points_des3));
			break;
		case SIGNIN_DES:
			myPointsValue.setText(statusBean.curPoint);
			signInSuccessDesc.setText(r
					.getString(R.string.points_des4) + statusBean.tomorrowPoint
					+ r.getString(R.string.points_des3));
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sf_signin_detail_layout;
	}

	@Override
	protected void initView() {
		myPointsValue = (TextView) findViewById(R.id.mMyPointsValue);
		signInSuccessPointsText = (TextView) findViewById(R.id.mSignInSuccessPointsTv);
		signInButton = (Button) findViewById(R.id.mSignInBtn);
		signInSuccessText = (TextView) findViewById(R.id.mSignInSuccessTv);
		signInSuccessDesc = (TextView) findViewById(R.id.mSignInSuccessDes);
		pointsDetailLabel = (TextView) findViewById(R.id.mSignInPointsDetailLabel);
		signInDesLayout = (RelativeLayout) findViewById(R.id.mSignInDesLayout);
		signInSuccessDesLayout = (RelativeLayout) findViewById(R.id.mSignInSuccessDesLayout);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.signin_points);

		// 取memNo
		LoginUserBean userBean = UserUtils.getLoginUser(this);
		// Without a member number no request is sent, and the points text is left unset.
		if (userBean != null && !TextUtils.isEmpty(userBean.getMemNo())) {
			memberNo = userBean.getMemNo();
			loadSignInInfo();
		}
		// Runs even when no request is sent, so the default state's views appear at once; texts
		// wait for refresh.
		updateStateViews();
	}

	@Override
	protected void initEvents() {
		signInButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mSignInBtn:
			signIn();
			// Disabled right after sending, so a second tap cannot send another request while this
			// one is pending.
			signInButton.setEnabled(false);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!UserUtils.isLogin(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra(LoginActivity.entranceExtraKey, this.getClass()
					.getName());
			startActivity(intent);
			this.finish();
		}
	}
}
