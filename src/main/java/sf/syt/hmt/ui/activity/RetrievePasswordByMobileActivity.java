/*
 * Resets a password from a mobile number, captcha and new password. initData loads the parallel
 * region name, phone code and country code arrays, shows the name for the stored country code and
 * builds the region popup; the text watcher enables the reset button once all three input fields
 * hold text. The captcha button sends a ResetCaptchaRequest and starts a countdown, and the reset
 * button sends a ResetPasswordRequest handled by MobileResetCallback. showResetSuccessDialog shows
 * a dialog whose OK button goes to ResetSuccessDialogListener, and retrieveTypeView opens the
 * email reset screen.
 */
package sf.syt.hmt.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.CaptchaCountDownTimer;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.api.request.ResetCaptchaRequest;
import sf.syt.hmt.api.request.ResetPasswordRequest;

/**
 * @Description:通过手机找回密码
 * 
 */

public class RetrievePasswordByMobileActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {
	TextView regionView;
	private EditText mobileEdit;
	private EditText passwordEdit;
	private EditText captchaEdit;
	private Button captchaButton;
	private Button resetButton;
	private TextView retrieveTypeView;

	CaptchaCountDownTimer countDownTimer;
	LayoutInflater layoutInflater;
	PopupWindow regionPopup;
	String countryCode;// 国别编码
	String[] regionNames;// 国别名称
	String[] regionPhoneCodes;// 国别电话代码
	String[] countryCodes;// 国别

	private void requestCaptcha() {
		// For an invalid number only a toast shows; otherwise the request is sent and the
		// countdown starts straight away, not on the response.
		if (!CheckUtil.isValidMobile(mobileEdit.getText().toString())) {
			showToast(R.string.please_fill_in_the_valid_mobile_number);
		} else {
			ResetCaptchaRequest request = new ResetCaptchaRequest(this);
			request.setCountryCode(countryCode);
			// The fixed type value goes with every captcha request from this screen.
			request.setType("3");
			request.setMobile(mobileEdit.getText().toString());
			request.setCallback(new MobileCaptchaCallback(this));
			request.execute();
			// Created once and reused by later requests; onDestroy cancels it.
			if (countDownTimer == null) {
				countDownTimer = new CaptchaCountDownTimer(captchaButton,
						getResources());
			}
			countDownTimer.start();
		}
	}

	private void submitReset() {
		if (!CheckUtil.isValidMobile(mobileEdit.getText().toString())) {
			showToast(R.string.please_fill_in_the_valid_mobile_number);
		} else {
			// Loading is shown only when a request is actually sent.
			showLoading();
			ResetPasswordRequest request = new ResetPasswordRequest(this);
			request.setMobile(mobileEdit.getText().toString());
			request.setCaptcha(captchaEdit.getText().toString());
			request.setPassword(passwordEdit.getText().toString());
			request.setCallback(new MobileResetCallback(this));
			request.execute();
		}
	}

	/**
	 * Builds and shows the dialog in one chain; the OK listener is given this activity.
	 */
	final void showResetSuccessDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.modify_pwd_success)
				.setPositiveButton(R.string.ok,
						new ResetSuccessDialogListener(this)).show();
	}

	/**
	 * @Description: 初始化国家弹窗
	 */
	private void initRegionPopup() {
		// Inflated without a parent; the popup itself is sized WRAP_CONTENT in both directions.
		View layout = layoutInflater.inflate(R.layout.reg_region_pop, null);
		ListView listView = (ListView) layout.findViewById(R.id.region_list);
		listView.setAdapter(new RetrievePasswordRegionAdapter(this));
		regionPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		regionPopup.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_light));
		regionPopup.setOutsideTouchable(true);
		// Focusable, so a tap outside (on the anchor too) only closes it and does not go on to
		// the anchor, which would open it again.
		regionPopup.setFocusable(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#initData(Bundle)
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.retrieve_pwd);
		regionNames = getResources().getStringArray(R.array.regionName);
		regionPhoneCodes = getResources().getStringArray(
				R.array.regionPhoneCode);
		countryCodes = getResources().getStringArray(R.array.countryCode);

		layoutInflater = LayoutInflater.from(this);

		countryCode = UserUtils.getCountryCode(this);
		// If no entry equals countryCode, regionView keeps its layout text; regionNames is read at
		// the same i, so the two arrays must line up by position.
		for (int i = 0; i < countryCodes.length; i++) {
			if (countryCodes[i].equals(countryCode)) {
				regionView.setText(regionNames[i]);
				break;
			}
		}
		// Needs layoutInflater, set above.
		initRegionPopup();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		regionView = (TextView) findViewById(R.id.region_value);
		mobileEdit = (EditText) findViewById(R.id.mobile_value);
		passwordEdit = (EditText) findViewById(R.id.password_value);
		captchaEdit = (EditText) findViewById(R.id.captcha_value);
		captchaButton = (Button) findViewById(R.id.captcha_btn);
		resetButton = (Button) findViewById(R.id.reset_pwd_btn);
		retrieveTypeView = (TextView) findViewById(R.id.retrieve_type_tv);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#getLayoutId()
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.retrieve_pwd_mobile_layout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
	 * int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#initEvents()
	 */
	@Override
	protected void initEvents() {
		regionView.setOnClickListener(this);
		captchaButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		retrieveTypeView.setOnClickListener(this);
		// The three fields share one watcher, so any edit rechecks all of them.
		mobileEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		captchaEdit.addTextChangedListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.region_value:
			// Toggles the popup under regionView, moved 100 pixels to the left.
			if (!regionPopup.isShowing()) {
				regionPopup.showAsDropDown(regionView, -100, 0);
			} else {
				regionPopup.dismiss();
			}
			break;
		case R.id.captcha_btn:
			requestCaptcha();
			break;
		case R.id.reset_pwd_btn:
			submitReset();
			break;
		case R.id.retrieve_type_tv:
			// This screen is not finished, so back from the email screen returns here.
			startActivity(new Intent(this,
					RetrievePasswordByEmailActivity.class));
			break;
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
	 * int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: with mobile and captcha filled and password empty the button stays disabled on
		// round_corner_d; one password character enables it with round_corner_a_selector.
		if (!TextUtils.isEmpty(mobileEdit.getText().toString())
				&& !TextUtils.isEmpty(passwordEdit.getText().toString())
				&& !TextUtils.isEmpty(captchaEdit.getText().toString())) {
			resetButton.setEnabled(true);
			resetButton
					.setBackgroundResource(R.drawable.round_corner_a_selector);
		} else {
			resetButton.setEnabled(false);
			resetButton.setBackgroundResource(R.drawable.round_corner_d);
		}
	}

	@Override
	protected void onDestroy() {
		// Keeps a running countdown from touching captchaButton after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

}
