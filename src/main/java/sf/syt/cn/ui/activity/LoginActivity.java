/*
 * Login screen with two modes, password and SMS code, switched by tabs that swap which panel is
 * visible. Password login sends the mobile and password through LoginRequest, and code login sends
 * the SMS view's mobile and code through CaptchaLoginRequest. On success both save the user,
 * record it in the login history, post a login event on EventBus and call openTarget, which starts
 * the entrance activity named in the launching intent, or the main screen, and finishes. A
 * broadcast receiver registered in initData and unregistered in onDestroy also leads to
 * openTarget. When started with "is_change_country", both back and finishWithResult go to the
 * region's main screen instead.
 */
package sf.syt.cn.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sf.activity.R;

import de.greenrobot.event.EventBus;

import sf.syt.cn.net.request.CaptchaLoginRequest;
import sf.syt.cn.net.request.CaptchaRequest;
import sf.syt.cn.net.request.LoginRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.net.StatusCode;
import sf.syt.common.net.FaultEntity;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.SmsAuthListener;
import sf.syt.common.widget.SmsAuthenticationView;

public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
	 
	private EditText passwordInput;
	private EditText mobileInput;
	private TextView forgetPwdView;
	private Button loginButton;
	private ImageButton clearMobileButton;
	private ImageButton clearPasswordButton;
	Context context;
	/**
	 * Tab index handed to the target activity; it comes from the intent and defaults to 3.
	 */
	private int currentTab;
	/**
	 * True when the launching intent carried "is_change_country"; it reroutes back navigation
	 * through jumpToMain.
	 */
	private boolean changeCountry;
	
	private TextView passwordTab;
	private TextView captchaTab;
	/**
	 * Either "pwd" or "code". switchMode and updateTabStyle compare against these strings, so any
	 * other value would hide both panels and draw both tabs hollow.
	 */
	private String loginMode;
	private ScrollView passwordPanel;
	private ScrollView captchaPanel;
	
	private void switchMode(String mode) {
		passwordPanel.setVisibility("pwd".equals(mode) ? View.VISIBLE : View.GONE);
		captchaPanel.setVisibility("code".equals(mode) ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * The selected tab gets a solid background and Color_A text, while the other gets a hollow
	 * background and red text.
	 */
	private void updateTabStyle(String mode) {
		Resources res = getResources();
		passwordTab.setBackgroundResource("pwd".equals(mode) ? R.drawable.round_corner_left_solid : R.drawable.round_corner_left_hollow);
		captchaTab.setBackgroundResource("code".equals(mode) ? R.drawable.round_corner_right_solid : R.drawable.round_corner_right_hollow);
		passwordTab.setTextColor("pwd".equals(mode) ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
		captchaTab.setTextColor("code".equals(mode) ? res.getColor(R.color.Color_A) : res.getColor(R.color.color_btn_red));
	}
	
	/**
	 * Picks the main screen by region (isHmt, then isOverseas, else the default), opens it on tab
	 * 3, asks BaseApplication to finish every activity except that class, and then finishes this
	 * one.
	 */
	private void jumpToMain() {
		Bundle bundle = new Bundle();
		bundle.putInt("currentTab", 3);
		if (isHmt(context)) {
			openActivity(sf.syt.hmt.ui.activity.SytMainActivity.class, bundle);
			BaseApplication.getInstance().finishAllExcept(sf.syt.hmt.ui.activity.SytMainActivity.class);
		} else if (isOverseas(context)) {
			openActivity(sf.syt.oversea.ui.activity.SytMainActivity.class, bundle);
			BaseApplication.getInstance().finishAllExcept(sf.syt.oversea.ui.activity.SytMainActivity.class);
		} else {
			openActivity(SytMainActivity.class, bundle);
			BaseApplication.getInstance().finishAllExcept(SytMainActivity.class);
		}
		finish();
	}
	
	/**
	 * The spinner is made non-cancelable, and onKeyDown also swallows back while it shows, so the
	 * request cannot be abandoned halfway. On success the spinner is not hidden, since openTarget
	 * finishes the screen. Known fault codes map to local messages, an unknown code shows the
	 * server's message, and a null fault or code shows the network-failure toast.
	 */
	private void submitLogin() {
		showLoading();
		getLoadingDialog().setCancelable(false);
		LoginRequest login = new LoginRequest(this);
		login.setLoginName(mobileInput.getText().toString());
		login.setPassword(passwordInput.getText().toString());
		login.setCallback(new ResultCallback<LoginUserBean>() {

			@Override
			public void onSuccess(LoginUserBean data) {
				UserUtils.saveCurrentLoginUserInfo(LoginActivity.this,
						data);
				UserUtils.saveHistoryLoginAccounts(LoginActivity.this,
						data);
				
				EventBus.getDefault()
						.post(LoginSuccessPublisher
								.newInstance(LoginActivity.this));
				 
				openTarget();
			}

			@Override
			public void onFault(FaultEntity fault) {
				hideLoading();
				if (fault != null && fault.code != null) {

					switch (StatusCode
							.getStatusFromErrorCode(fault.code)) {
					 
					case StatusCode.Login_loginname_isnull:
						showToast(R.string.error_loginname_cannot_be_empty);
						break;

					case StatusCode.Login_loginpass_isnull:
						showToast(R.string.error_password_cannot_be_empty);
						break;
					case StatusCode.Login_USER_LOGIN_ERROR:
						showToast(R.string.error_login_failed);
						break;
					default:
						showToast(fault.errMessage);
						break;
					}
				} else {
					
					showToast(R.string.msg_network_fail);
				}
			}
		});
		login.execute();
	}
	
	/**
	 * Several fault codes send the user back into code entry: change-mobile, expired-code and
	 * over-limit all call startSmsCheck, which requests a new code and shows the code panel. A
	 * SUCCESS code arriving in the fault path only shows the success toast and does not continue
	 * to the target.
	 */
	private void submitCaptchaLogin() {
		showLoading();
		CaptchaLoginRequest login = new CaptchaLoginRequest(this);
		login.setMobile(smsView.getMobile());
		login.setCaptcha(smsView.getCaptcha());
		login.setCallback(new ResultCallback<LoginUserBean>() {
			@Override
			public void onSuccess(LoginUserBean result) {
				UserUtils.saveCurrentLoginUserInfo(LoginActivity.this, result);
				UserUtils.saveHistoryLoginAccounts(LoginActivity.this, result);
				EventBus.getDefault().post(LoginSuccessPublisher.newInstance(LoginActivity.this));
				openTarget();
			}
			
			@Override
			public void onFault(FaultEntity fault) {
				hideLoading();
				// 根据错误码展示错误信息
				String errCode = StatusCode.getStatusFromErrorCode(fault.code);
				if (StatusCode.SUCCESS.equals(errCode)) {
					showToast(R.string.login_success);
				} else if (StatusCode.ChangeMobile.equals(errCode)
						|| StatusCode.SMSCode_valcode_expired.equals(errCode)) {
					startSmsCheck(StatusCode.SMSPage_From_ChangeMobile);
				} else if (StatusCode.SMSCode_unlogin_overLimit.equals(errCode)) {
					
					startSmsCheck(StatusCode.SMSPage_From_ChangeMobile);
				} else if (StatusCode.SMSCode_valcode_isNull.equals(errCode)) {
					showToast(R.string.error_captcha_cannot_be_empty);
				} else if (StatusCode.Login_RegisterMemberIsNotExist.equals(errCode)) {

					showToast(R.string.login_RegisterMemberIsNotExist);
				} else {
					showToast(fault.errMessage);
				}
			}
		});
		login.execute();
	}
	
	/**
	 * Sends a login code to the mobile in the code panel: asked from the code panel, or again after
	 * the server refused a code (wrong, expired, or the mobile must be confirmed anew); then the code
	 * panel is shown so the new code can be typed in.
	 */
	void startSmsCheck(int from) {
		String mobile = smsView.getMobile();
		if (!CheckUtil.isMobile(mobile)) {
			showToast(R.string.please_fill_in_the_valid_mobile_number);
			return;
		}
		// From the code button the code panel is already on screen; any other source first
		// switches to the code panel and tells the user a check is needed.
		if (from != StatusCode.SMSPage_FROM_TELPHONELOGIN) {
			switchMode("code");
			updateTabStyle("code");
			showToast(R.string.sms_check_needed);
		}
		CaptchaRequest request = new CaptchaRequest(this);
		request.setMobile(mobile);
		// Type "5" is also used by submitVoiceCodeQuery, so the SMS and voice channels request the
		// same kind of code.
		request.setType("5");
		request.setCountryCode(countryCode);
		request.setCallback(smsView.getSmsListener());
		request.execute();
	}

	/**
	 * Asks for the login code to be read out by a voice call instead of an SMS.
	 */
	void submitVoiceCodeQuery(String mobile) {
		if (!CheckUtil.isMobile(mobile)) {
			showToast(R.string.please_fill_in_the_valid_mobile_number);
			return;
		}
		CaptchaRequest request = new CaptchaRequest(this);
		request.setMobile(mobile);
		request.setType("5");
		request.setCountryCode(countryCode);
		request.setVoice(true);
		request.setCallback(smsView.getSmsListener());
		request.execute();
	}

	/**
	 * Callbacks from the SMS view; a country code selection is ignored here.
	 */
	private SmsAuthListener smsListener = new SmsAuthListener() {
		
		@Override
		public void onGetAuthCodeButtonClick(Button button) {
			startSmsCheck(StatusCode.SMSPage_FROM_TELPHONELOGIN);
		}
		
		@Override
		public void onGetVoiceButtonClick(Button button) {
			submitVoiceCodeQuery(smsView.getMobile());
		}
		
		@Override
		public void onDialogOkButtonClick() {
			jumpToMain();
		}
		
		@Override
		public void onCountryCodeSelected(boolean changed) {
			
		}
	};
	
	Button okButton;
	SmsAuthenticationView smsView;
	
	/**
	 * Sent with every code request. No code in this class changes it.
	 */
	String countryCode = "CN";
	/**
	 * Looks up the target class by name and starts it with currentTab; an unknown name only prints
	 * the stack trace. REORDER_TO_FRONT brings an existing instance forward instead of stacking a
	 * new one. With no name, it falls back to SytMainActivity on tab 3. The screen finishes in
	 * every case.
	 */
	final void openTarget() {
		if (!TextUtils.isEmpty(targetClassName)) {
		  
			try {
				Intent intent = new Intent(this, Class.forName(targetClassName));
				intent.putExtra("currentTab", currentTab);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		else {
			Intent intent = new Intent(this, SytMainActivity.class);
			intent.putExtra("currentTab", 3);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		finish();
	}
	
	private String targetClassName;
	
	/**
	 * Intent extra under which callers put the fully qualified class name to open after login, as
	 * MessageFragment does.
	 */
	public static String entranceExtraKey = "entrance_activity";
	 

	/**
	 * Showing a dialog on a finishing activity would fail, so nothing is shown then. OK opens
	 * BindPhoneNumberActivity without finishing this screen. Cancel continues to the target.
	 */
	private void showBindMobileDialog() {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this)
				.setMessage(R.string.bind_mobile_tip)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(LoginActivity.this, BindPhoneNumberActivity.class));
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								openTarget();
							}
						}).show();
	}
	/**
	 * Returns true only when the user's mobile is already validated; otherwise it shows the bind
	 * dialog and returns false.
	 */
	protected boolean validateMobile(LoginUserBean data) {
		boolean success = false;
		if (!data.isMobileValidation()) {
			showBindMobileDialog();
		} else {
			success = true;
		}
		return success;
	}
	
	private UpdateAddressCacheReceiver addressReceiver;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// May be null, in which case openTarget falls back to the main screen.
		targetClassName = getIntent().getStringExtra(entranceExtraKey);
		currentTab = getIntent().getIntExtra("currentTab", 3);
		context = this;
		headTitle.setText(R.string.login);
		// Password fields default to a monospace face on Android; this keeps the password in the
		// same face as the mobile field.
		passwordInput.setTypeface(Typeface.SANS_SERIF);
		headRight.setText(R.string.regist);
		loginMode = "pwd";

		
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle extra = intent.getExtras();
			if (extra != null) {
				changeCountry = extra.getBoolean("is_change_country", false);
			}
		}

		// Listens for the address-cache broadcast until onDestroy unregisters it.
		addressReceiver = new UpdateAddressCacheReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("sf.syt.cn.address_info_cache");
		registerReceiver(addressReceiver, filter);
	}
	
	@Override
	protected void initView() {
		 
		loginButton = (Button) findViewById(R.id.login_btn);
		forgetPwdView = (TextView) findViewById(R.id.forget_pwd_tv);
		mobileInput = (EditText) findViewById(R.id.mobile_et);
		passwordInput = (EditText) findViewById(R.id.pwd_et);
		clearMobileButton = (ImageButton) findViewById(R.id.ib_username_delete);
		clearPasswordButton = (ImageButton) findViewById(R.id.ib_password_delete);
		okButton=(Button)findViewById(R.id.ok_btn);
		
		passwordTab = (TextView)findViewById(R.id.password_login_tv);
		captchaTab = (TextView)findViewById(R.id.captcha_login_tv);
		passwordPanel = (ScrollView)findViewById(R.id.sv_login_pwd);
		captchaPanel = (ScrollView)findViewById(R.id.sv_login_captcha);
		smsView = (SmsAuthenticationView)findViewById(R.id.login_authentication_view);
		smsView.setCallback(smsListener);
		smsView.setMobileTips(R.drawable.reg_phone_icon, "");
		smsView.setCaptchaTips(R.drawable.reg_pwd_icon, "");
		smsView.setItemLineVisibility(View.VISIBLE);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.login_layout;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	protected void initEvents() {
		headRight.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		mobileInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);
		mobileInput.setOnFocusChangeListener(this);
		passwordInput.setOnFocusChangeListener(this);
		clearMobileButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		passwordTab.setOnClickListener(this);
		captchaTab.setOnClickListener(this);
	}
	
	/**
	 * With changeCountry set, finishing goes to the region's main screen instead of returning a
	 * result.
	 */
	@Override
	protected void finishWithResult() {
		if (changeCountry) {
			jumpToMain();
		} else {
			super.finishWithResult();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_right:
			Intent rintent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(rintent);
			break;
		case R.id.login_btn:
			submitLogin();
			break;
		case R.id.forget_pwd_tv:
			Intent fintent = new Intent(LoginActivity.this,
					RetrievePasswordByMobileActivity.class);
			startActivity(fintent);
			break;
		case R.id.password_login_tv:
			loginMode = "pwd";
			updateTabStyle(loginMode);
			switchMode(loginMode);
			break;
		case R.id.captcha_login_tv:
			loginMode = "code";
			updateTabStyle(loginMode);
			switchMode(loginMode);
			break;
		case R.id.ib_username_delete:
			mobileInput.setText("");
			break;
		case R.id.ib_password_delete:
			passwordInput.setText("");
			break;
		case R.id.ok_btn:
			submitCaptchaLogin();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver twice throws IllegalArgumentException; clearing the field makes
		// a second pass a no-op.
		if (addressReceiver != null) {
			unregisterReceiver(addressReceiver);
			addressReceiver = null;
		}
	}

	/**
	 * The clear button shows only while its field has focus and holds text; losing focus always
	 * hides it.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.mobile_et:
			if (!hasFocus) {
				clearMobileButton.setVisibility(View.INVISIBLE);
			} else {
				if (!TextUtils.isEmpty(mobileInput.getText().toString()))
					clearMobileButton.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.pwd_et:
			if (!hasFocus) {
				clearPasswordButton.setVisibility(View.INVISIBLE);
			} else {
				if (!TextUtils.isEmpty(passwordInput.getText().toString()))
					clearPasswordButton.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed while the loading dialog shows, so a running login cannot be left
			// by backing out.
			if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
				return true;
			}
			if (changeCountry) {
				jumpToMain();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared by both fields and recomputed from both on every change, whichever field fired. The
	 * login button is enabled only when neither field is empty; the clear buttons follow the same
	 * rule as onFocusChange.
	 */
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		String mobile = mobileInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.round_corner_d);
		} else {
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.round_corner_a_selector);
		}
		if (!TextUtils.isEmpty(mobile) && mobileInput.isFocused()) {
			clearMobileButton.setVisibility(View.VISIBLE);
		} else {
			clearMobileButton.setVisibility(View.INVISIBLE);
		}
		if (!TextUtils.isEmpty(password) && passwordInput.isFocused()) {
			clearPasswordButton.setVisibility(View.VISIBLE);
		} else {
			clearPasswordButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Static, with an explicit reference to the activity that registers it. Each broadcast shows
	 * success or failure by its "flag" extra (absent means failure), hides the spinner and calls
	 * openTarget, which finishes the screen.
	 */
	public static class UpdateAddressCacheReceiver extends BroadcastReceiver {
		final LoginActivity activity;

		public UpdateAddressCacheReceiver(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("flag", false)) {
				activity.showToast(R.string.initializing_data_success);
			} else {
				activity.showToast(R.string.initializing_data_failed);
			}
			activity.hideLoading();
			activity.openTarget();
		}
	}
}
