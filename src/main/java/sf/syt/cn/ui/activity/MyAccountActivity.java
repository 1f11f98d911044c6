/*
 * Shows the logged-in account's name, bound phone and password state, and opens an editing screen
 * for each. Each row starts a sub-activity for a result under its own request code, and
 * onActivityResult refreshes that row, mostly by re-reading the stored login user. hasPassword is
 * set in initData and on return from the password screens, and chooses between the modify-password
 * and set-password screens. Logout sends a logout request, clears the stored login user and
 * finishes at once.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.net.request.LogoutRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private Button logoutButton;
	private TextView userNameText;
	private TextView telNumberText;
	private TextView modifyPwdText;
	private View userNameLayout;
	private View telNumberLayout;
	private View pwdLayout;
	/**
	 * Replaced with a freshly read copy after most sub-activities return, so later clicks and
	 * logout use the updated state.
	 */
	private LoginUserBean userBean;
	
	/** 绑定后修改还是绑定 */
	private TextView modifyTelText;

	/** 判断是否设置过密码 */
	private boolean hasPassword;

	/**
	 * Request codes passed to startActivityForResult and dispatched in onActivityResult.
	 */
	private final int requestPassword = 1;
	private final int requestUserName = 2;
	private final int requestModifyTel = 3;
	private final int requestBindTel = 4;

	ResultCallback<String> logoutCallback = new LogoutCallback(this);

	@Override
	protected int getLayoutId() {
		return R.layout.my_account_layout;
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		logoutButton = (Button) findViewById(R.id.logout_btn);
		userNameText = (TextView) findViewById(R.id.user_name);
		telNumberText = (TextView) findViewById(R.id.user_tel_number);
		modifyPwdText = (TextView) findViewById(R.id.modify_pwd);
		userNameLayout = findViewById(R.id.modify_user_name_layout);
		telNumberLayout = findViewById(R.id.modify_tel_number_layout);
		pwdLayout = findViewById(R.id.modify_pwd_layout);
		modifyTelText = (TextView) findViewById(R.id.modify_or_bing_tel_number);
	}

	@Override
	protected void initEvents() {
		logoutButton.setOnClickListener(this);
		userNameLayout.setOnClickListener(this);
		telNumberLayout.setOnClickListener(this);
		pwdLayout.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getText(R.string.my_account));
		userBean = UserUtils.getLoginUser(this);
		Intent intent = getIntent();
		String userName = intent.getStringExtra("userName");
		userNameText.setText(userName);
		// Only the value "1" counts as bound. The shown number then comes from the "telNumber"
		// extra, not from userBean.
		if (userBean.getMobileIsValidation().equals("1")) {
			String tel = intent.getStringExtra("telNumber");
			telNumberText.setText(getString(R.string.binded_phone_pre) + " " + CheckUtil.formatPhoneNumber(tel));
		} else {
			telNumberText.setText(R.string.no_bind_phone_number);
			modifyTelText.setText(R.string.binding);
		}		
		// An empty value is treated as having a password; only a non-empty value is checked
		// through isHavePassword. Example: "" gives the modify label and hasPassword true.
		if (TextUtils.isEmpty(userBean.getIsHavePassword())) {
				modifyPwdText.setText(R.string.modify_user_pwd);
				hasPassword = true;
		} else {
			if (userBean.isHavePassword()){
				modifyPwdText.setText(R.string.modify_user_pwd);
				hasPassword = true;
			}else {
				modifyPwdText.setText(R.string.set_user_pwd);
				hasPassword = false;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// resultCode is not checked, so each row is refreshed even when the sub-activity
			// returns by back.
			case requestPassword :
				userBean = UserUtils.getLoginUser(this);
				// Only a change to having a password is applied; otherwise the label and
				// hasPassword stay as they were.
				if (userBean.isHavePassword()) {
					modifyPwdText.setText(R.string.modify_user_pwd);
					hasPassword = true;
				}
				break;
			case requestUserName :
				// The name row uses the returned "result" extra, writes it into the in-memory bean
				// and saves that bean, rather than re-reading storage.
				if (data != null) {
					String returnUserName = data.getExtras().getString("result");
					userNameText.setText(returnUserName);
					//更改内存里的
					userBean.setName(returnUserName);
					UserUtils.saveLoginUser(this, userBean);
				}
				break;
			case requestModifyTel :
				userBean = UserUtils.getLoginUser(this);
				if (userBean.isMobileValidation()) {
					telNumberText.setText(getString(R.string.binded_phone_pre) + " " + CheckUtil.formatPhoneNumber(userBean.getMobile()));
				}
				break;
			case requestBindTel :
				userBean = UserUtils.getLoginUser(this);
				if (userBean.isMobileValidation()) {
					telNumberText.setText(getString(R.string.binded_phone_pre) + " " + CheckUtil.formatPhoneNumber(userBean.getMobile()));
					modifyTelText.setText(R.string.modify);
				}
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.modify_user_name_layout :
				Intent intent = new Intent(this, ModifyUserNameActivity.class);
				intent.putExtra("userName", userNameText.getText());
				startActivityForResult(intent, requestUserName);
				break;
			case R.id.modify_tel_number_layout :
				// A validated mobile opens the modify screen, otherwise the bind screen; the
				// separate request codes let only the bind return also change the label to modify.
				if(userBean.isMobileValidation()){
					startActivityForResult(new Intent(this, ModifyBindedMobileActivity.class), requestModifyTel);
				}else {
					startActivityForResult(new Intent(this, BindPhoneNumberActivity.class), requestBindTel);
				}
				break;
			case R.id.modify_pwd_layout :
				if (hasPassword) {
					startActivityForResult(new Intent(this, ModifyPasswordActivity.class), requestPassword);
				} else {
					// Started for a result, so the label here changes after a password is set.
					Intent setPasswordIntent = new Intent(this, SetPasswordActivity.class);
					setPasswordIntent.putExtra("isDirectlySetPwd", false);
					startActivityForResult(setPasswordIntent, requestPassword);
				}
				break;
			case R.id.logout_btn :
				LogoutRequest logoutRequest = new LogoutRequest(this);
				// The member number comes from userBean, which must still be set because the
				// stored user is cleared right after.
				logoutRequest.setMemberNo(userBean.getMemNo());
				logoutRequest.setCallback(logoutCallback);
				logoutRequest.execute();

				// The stored user is cleared right after execute, without waiting for
				// logoutCallback.
				UserUtils.clearLoginUser(getApplicationContext());
				finish();
				break;
		}
	}
}
