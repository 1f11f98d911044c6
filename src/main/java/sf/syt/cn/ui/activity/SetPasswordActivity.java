/*
 * Lets a user set a password in one of two modes chosen by the "isDirectlySetPwd" intent extra,
 * which defaults to direct mode. Direct mode sends the typed password with the saved verification
 * code and the logged-in user's mobile. SMS mode sends a password, a captcha and a mobile read
 * from the SMS authentication view. initData picks the mode and shows one of the two layouts,
 * onTextChanged enables the matching submit button, and both buttons call submitSetPassword, which
 * hands the result to SetPasswordRequestCallback. In direct mode, finishing also opens the main
 * screen.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sf.activity.R;

import sf.syt.cn.net.request.RetrievePwdMobileRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.SmsAuthListener;
import sf.syt.common.widget.SmsAuthenticationView;

/**
 * 设置密码界面
 */
public class SetPasswordActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	// 直接设置密码
	private EditText setPasswordEdit;
	private Button setPasswordOkButton;
	private RelativeLayout setPasswordLayout;

	// 通过短信验证设置密码
	EditText passwordEdit;
	Button captchaButton;
	private LinearLayout setPasswordSmsLayout;
	SmsAuthenticationView smsAuthenticationView;

	String countryCode = "CN";
	String mobile;
	/**
	 * Filled only in direct mode, from the verification code saved by UserUtils; in SMS mode the
	 * code comes from the view's captcha instead.
	 */
	private String authCode;
	// 是否直接设置密码, 默认为true
	private boolean directlySetPassword;
	Context context;

	/**
	 * The SMS view reports through this listener, which holds a reference to the activity; it is
	 * attached to the view only in SMS mode.
	 */
	private SmsAuthListener captchaListener = new SetPasswordSmsListener(this);

	@Override
	protected int getLayoutId() {
		return R.layout.set_password;
	}

	@Override
	protected void initView() {
		setPasswordEdit = (EditText) findViewById(R.id.et_set_password);
		setPasswordOkButton = (Button) findViewById(R.id.btn_set_password_ok);
		setPasswordLayout = (RelativeLayout) findViewById(R.id.rl_set_password);

		setPasswordSmsLayout = (LinearLayout) findViewById(R.id.ll_set_password);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		captchaButton = (Button) findViewById(R.id.btn_captcha_set_password);
		smsAuthenticationView = (SmsAuthenticationView) findViewById(R.id.sms_authentication_view);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		context = this;
		headTitle.setText(R.string.regist_set_password);
		setPasswordEdit.setTypeface(Typeface.SANS_SERIF);
		passwordEdit.setTypeface(Typeface.SANS_SERIF);

		Intent intent = getIntent();
		if (intent != null) {
			directlySetPassword = intent.getBooleanExtra("isDirectlySetPwd",
					true);
		} else {
			directlySetPassword = true;
		}

		// The mobile number of the logged-in user is sent with every request. In SMS mode, the
		// number typed in the view is sent when no mobile is stored.
		mobile = UserUtils.getLoginUser(getApplicationContext()).getMobile();

		// Only one layout is visible, so the user can reach only the submit button of the current
		// mode.
		if (directlySetPassword) {
			setPasswordEdit.requestFocus();
			setPasswordLayout.setVisibility(View.VISIBLE);
			setPasswordSmsLayout.setVisibility(View.GONE);
			// saved verification code
			authCode = UserUtils.getVerifyCode(getApplicationContext());
		} else {
			setPasswordLayout.setVisibility(View.GONE);
			setPasswordSmsLayout.setVisibility(View.VISIBLE);
			smsAuthenticationView.setMode(0);
			smsAuthenticationView.setCallback(captchaListener);

			// With a stored mobile the view shows it and locks the field, so the stored number is
			// the one sent; without one the user types it.
			if (!TextUtils.isEmpty(mobile)) {
				smsAuthenticationView.setMobile(CheckUtil.formatMobile(mobile));
				smsAuthenticationView.setMobileEnabled(false);
			}
		}

	}

	@Override
	protected void initEvents() {
		setPasswordEdit.addTextChangedListener(this);
		setPasswordOkButton.setOnClickListener(this);
		captchaButton.setOnClickListener(this);
		passwordEdit.addTextChangedListener(this);
	}

	@Override
	protected void finishWithResult() {
		// Direct mode opens SytMainActivity before the base class finishes; SMS mode only
		// finishes.
		if (directlySetPassword) {
			// 跳转到主界面
			Intent intent = new Intent(this, SytMainActivity.class);
			startActivity(intent);
		}
		super.finishWithResult();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both buttons submit the same way; submitSetPassword reads the mode to decide which
		// fields to send.
		case R.id.btn_set_password_ok:
			submitSetPassword();

			break;
		case R.id.btn_captcha_set_password:
			submitSetPassword();
			break;

		default:
			break;
		}
	}

	private void submitSetPassword() {
		showLoading();
		RetrievePwdMobileRequest request = new RetrievePwdMobileRequest(this);
		request.setMobile(mobile);
		// Direct mode also sets type "06"; SMS mode leaves the type unset and replaces the mobile
		// set above with smsMobile().
		if (directlySetPassword) {
			request.setPassword(setPasswordEdit.getText().toString());
			request.setType("06");
			request.setVerifyCode(authCode);
		} else {
			request.setPassword(passwordEdit.getText().toString());
			request.setVerifyCode(smsAuthenticationView.getCaptcha());
			request.setMobile(smsMobile());
		}
		request.setCallback(new SetPasswordRequestCallback(this));
		request.execute();
	}

	/** The mobile the SMS mode sends: the stored one, or the number typed in the view when none is stored. */
	String smsMobile() {
		return TextUtils.isEmpty(mobile) ? smsAuthenticationView.getMobile() : mobile;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This watcher is registered on both password fields, and the mode chooses which button it
		// updates. Direct mode needs a typed password plus a non-empty stored mobile and saved
		// code, so with no saved code the button stays disabled whatever is typed.
		if (directlySetPassword) {
			if (TextUtils.isEmpty(setPasswordEdit.getText().toString())
					|| TextUtils.isEmpty(mobile)
					|| TextUtils.isEmpty(authCode)) {
				setPasswordOkButton.setEnabled(false);
				setPasswordOkButton.setBackgroundResource(R.drawable.round_corner_d);
			} else {
				setPasswordOkButton.setEnabled(true);
				setPasswordOkButton.setBackgroundResource(R.drawable.round_corner_a_selector);
			}
		} else {
			String password = passwordEdit.getText().toString();
			// SMS mode needs captcha, view mobile and password all non-empty; for example, a
			// filled captcha with an empty password keeps the button disabled with the
			// round_corner_d background.
			if (TextUtils.isEmpty(smsAuthenticationView.getCaptcha())
					|| TextUtils.isEmpty(smsAuthenticationView.getMobile())
					|| TextUtils.isEmpty(password)) {
				captchaButton.setEnabled(false);
				captchaButton.setBackgroundResource(R.drawable.round_corner_d);
			} else {
				captchaButton.setEnabled(true);
				captchaButton.setBackgroundResource(R.drawable.round_corner_a_selector);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
