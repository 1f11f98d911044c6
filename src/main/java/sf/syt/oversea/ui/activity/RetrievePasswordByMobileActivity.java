/*
 * Resets a forgotten password using a mobile number, an SMS captcha and a new password. The
 * captcha button checks the number, sends a CaptchaRequest of type "3" and starts a countdown on
 * the button without waiting for the reply. The reset button is enabled only while all three
 * fields are non-empty. Tapping it checks the number against the user's region code, shows the
 * loading indicator and sends a ResetPasswordRequest. Both requests report to callback objects
 * that are given this activity, and a text link switches to the email-based flow.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.CaptchaCountDownTimer;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.cn.net.request.CaptchaRequest;
import sf.syt.hmt.api.request.ResetPasswordRequest;

/**
 * 
 * description: 通过手机找回密码
 *
 */
public class RetrievePasswordByMobileActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	private EditText mobileEdit;
	private EditText passwordEdit;
	private EditText captchaEdit;
	private Button captchaButton;
	private Button resetButton;
	private TextView retrieveTypeView;
	/**
	 * Created on the first captcha send and reused after that, so repeated taps restart the same
	 * countdown; it is cancelled in onDestroy.
	 */
	CaptchaCountDownTimer captchaTimer;
	
	/**
	 * Stays "HK" only until initData replaces it with UserUtils.getRegionCode; only
	 * resetPassword's number check uses it.
	 */
	private String regionCode = "HK";
	
	/**
	 * The number is checked without a region here, while resetPassword checks it against
	 * regionCode.
	 */
	private void sendCaptcha() {
		if (CheckUtil.isMobileNumber(mobileEdit.getText().toString())) {
			CaptchaRequest request = new CaptchaRequest(this);
			request.setType("3");
			request.setMobile(mobileEdit.getText().toString());
			request.setCallback(new CaptchaCallback(this));
			request.send();
			
			// Building the timer lazily needs captchaButton, which initView has already bound by
			// the time a click can arrive.
			if (captchaTimer == null) {
				captchaTimer = new CaptchaCountDownTimer(captchaButton, getResources());
			}
			captchaTimer.start();
		} else {
			showToast(R.string.please_fill_in_the_valid_mobile_number);
		}
	}
	
	private void resetPassword() {
		// A number that fails the region check stops the request before any loading indicator is
		// shown.
		if (CheckUtil.isMobileNumberOfRegion(mobileEdit.getText().toString(), regionCode)) {
			// The indicator is shown before send() so it covers the whole request.
			showLoading();
			ResetPasswordRequest request = new ResetPasswordRequest(this);
			request.setMobile(mobileEdit.getText().toString());
			request.setCaptcha(captchaEdit.getText().toString());
			request.setPassword(passwordEdit.getText().toString());
			request.setCallback(new ResetPasswordCallback(this));
			request.send();
		} else {
			showToast(R.string.please_fill_in_the_valid_mobile_number);
		}
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		regionCode = UserUtils.getRegionCode(this);
		headTitle.setText(R.string.retrieve_pwd);
	}

	@Override
	protected void initView() {
		mobileEdit = (EditText)findViewById(R.id.mobile_value);
		passwordEdit = (EditText)findViewById(R.id.password_value);
		captchaEdit = (EditText)findViewById(R.id.captcha_value);
		captchaButton = (Button)findViewById(R.id.captcha_btn);
		resetButton = (Button)findViewById(R.id.reset_pwd_btn);
		retrieveTypeView = (TextView)findViewById(R.id.retrieve_type_tv);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.hmt_retrieve_pwd_mobile_layout;
	}

	@Override
	protected void initEvents() {
		captchaButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		retrieveTypeView.setOnClickListener(this);
		
		// All three fields share this one watcher, so an edit in any of them re-evaluates the
		// reset button.
		mobileEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		captchaEdit.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// All three fields are read rather than just s, because the watcher cannot tell which
		// field changed; clearing any one field disables the button again and switches it to the
		// round_corner_d background.
		if (!TextUtils.isEmpty(mobileEdit.getText().toString()) &&
				!TextUtils.isEmpty(passwordEdit.getText().toString()) &&
				!TextUtils.isEmpty(captchaEdit.getText().toString())) {
			resetButton.setEnabled(true);
			resetButton.setBackgroundResource(R.drawable.round_corner_a_selector);
		} else {
			resetButton.setEnabled(false);
			resetButton.setBackgroundResource(R.drawable.round_corner_d);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_pwd_btn:
			resetPassword();
			break;
		case R.id.captcha_btn:
			sendCaptcha();
			break;
		case R.id.retrieve_type_tv:
			startActivity(new Intent(this, RetrievePasswordByEmailActivity.class));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy stops the countdown from outliving the activity.
		if (captchaTimer != null) {
			captchaTimer.cancel();
		}
		super.onDestroy();
	}

}
