/*
 * Verifies the user's phone with a texted captcha and offers a resend button limited by a
 * 30-second countdown. ENTRANCE_DID tells the screen which page opened it. Coming from login
 * ("LOGINACTIVITY"), a new code is requested at once for the stored user's phone. A correct
 * captcha triggers onValidatedSuccess, which marks the user's mobile as validated, uploads the
 * push device token and then moves on according to the entry page. Each network reply comes back
 * through a callback that takes the parsed response.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sf.net.DeviceTokenNetHelper;
import com.sf.net.HttpHeader;
import com.sf.net.ValidatedPhoneNetHelper;
import com.sf.net.ValidatedPhoneNetHelperOS;
import com.sf.parse.LoginParser;
import com.sf.parse.UpdatingProfileParser;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.encrypt.MD5Encrypt;

import java.util.ArrayList;
import java.util.Date;

public class ValidatedPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	public static int IS_OK = 0;
	public static final String DID = "phone"; // 接收注册传过来的号码key
	private Button valideatedButton, updatePhone, onceButton;
	private EditText captchaText;
	private TextView myPhone;
	private MyCount mc;
	public static final String FINISH = "finish"; // 接收从哪个Activity过来的key
	public static String ENTRANCE_DID = "ENTRANCE_DID";// 接收从哪个Activity过来的key
	public String EntranceString;

	private SharedPreferences baiduPush;

	@Override
	protected void process(Bundle savedInstanceState) {
		// Read before any routing decision, because process, clickVPHandler and onValidatedSuccess
		// all compare against this value.
		EntranceString = getIntent().getStringExtra(ENTRANCE_DID); // 获取从哪个Activity过来的key
		if ("LOGINACTIVITY".equals(EntranceString)) {
			afreshValidatedPhone(LoginUserHelper.getUser(this
					.getApplicationContext()).getPhone()); // 直接调用重新发送验证暗号
		}
	}

	@Override
	protected void initPageView() {
		captchaText = (EditText) findViewById(R.id.validated_number);
		valideatedButton = (Button) findViewById(R.id.validated_button);
		updatePhone = (Button) findViewById(R.id.update_phone);
		onceButton = (Button) findViewById(R.id.once_button);
		myPhone = (TextView) findViewById(R.id.my_phone);
		myPhone.setText(getIntent().getStringExtra(DID));
	}

	@Override
	protected void initPageViewListener() {
		valideatedButton.setOnClickListener(this);
		updatePhone.setOnClickListener(this);
		onceButton.setOnClickListener(this);
		// The countdown starts as soon as listeners are attached, so the resend button stays
		// disabled for the first 30 seconds.
		mc = new MyCount(30000, 1000);
		mc.start();
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.validated_phone_layout;
	}

	@Override
	protected void onDestroy() {
		if (mc != null) {
			// Cancelling stops later ticks from updating the button after the activity is gone.
			mc.cancel();
		}
		super.onDestroy();
	}

	private void go(Class<? extends Activity> clazz) {
		Intent i = new Intent(this.getApplicationContext(), clazz);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_phone:
			// The FINISH extra decides the route: "yes" returns to the editing page, the
			// login-class name opens the profile page above this one, and anything else opens the
			// profile page and closes this one.
			if (getIntent().getStringExtra(FINISH).equals("yes")) { // 修改页面过来的
				finish();
			} else if (getIntent().getStringExtra(FINISH)
					.equals(LoginActivity.class.toString())) { // 登录页面过来的
				go(UpdatingProfileActivity.class);
			} else { // 注册过来的
				go(UpdatingProfileActivity.class);
				finish();
			}
			break;
		case R.id.once_button:
			// Each resend starts a fresh 30-second countdown, disabling the button again.
			mc = new MyCount(30000, 1000);
			mc.start();
			// The resend uses the phone passed in the DID extra, whereas the automatic resend in
			// process uses the stored user's phone.
			afreshValidatedPhone(getIntent().getStringExtra(DID));
			break;
		case R.id.validated_button:
			if (isValidate()) {
				validatedPhone();
			}
			break;
		}
	}

	public void clickVPHandler(View v) {
		switch (v.getId()) {
		case R.id.back:
			// When this screen was opened from login, going back reopens LoginActivity before this
			// screen closes.
			if ("LOGINACTIVITY".equals(EntranceString)) {
				go(LoginActivity.class);
			}
			finish();
			break;
		}
	}

	private boolean isValidate() {
		boolean isValidate = false;
		if (LoginUserHelper.validatedNumberLength(captchaText.getText()
				.toString().trim())) {
			isValidate = true;
		} else {
			showSimpleAlertDialog(getString(R.string.captcha_phone_title));
		}
		return isValidate;
	}

	private void validatedPhone() { // 验证手机
		String captcha = captchaText.getText().toString().trim();
		ValidatedPhoneNetHelperOS vpnhos = new ValidatedPhoneNetHelperOS(
				HttpHeader.getInstance(), this);
		vpnhos.setCaptcha(captcha);
		requestNetData(vpnhos);
	}

	public void onValidatedSuccess(UpdatingProfileParser parser) { // 验证成功回调
		// Status "1" means the code was accepted and "0" means it was rejected; any other status,
		// or a null parser, is ignored.
		if (parser != null && ("1".equals(parser.getStatus()))) {
			showSimpleAlertDialog(parser.getMessage());
			LoginUserHelper.setUserMobileValidation(this, true);
			uploadDevicetoken();
			if ("LOGINACTIVITY".equals(EntranceString)) { // 直接进入主页面
				go(SfHomeMainActivity.class);
				finish();
			} else if ("UPDATINGPROFILEACTIVITY".equals(EntranceString)) {
				// 返回给上页面，表示验证成功
				setResult(UpdatingProfileActivity.RESULT_OK, new Intent().putExtra("RESULT", "success"));
				finish();
			}
		} else if (parser != null && ("0".equals(parser.getStatus()))) {
			showSimpleAlertDialog(parser.getMessage());
		}
	}

	/**
	 * 手机校验成功后，将推送需要绑定的devicetoken上传给接口
	 */
	public void uploadDevicetoken() {

		Date now = new Date(); // 构建一个时间对象，封装当前的系统时间,毫秒数
		String userId = LoginUserHelper.getUserId(this);
		baiduPush = getSharedPreferences("push_preferences",
				MODE_PRIVATE);
		// If no token has been stored, "0" is uploaded as the token.
		String devicetoken = baiduPush.getString("USER_DEVICETOKEN", "0");
		Log.e("debug", "user devicetoken is >>>>>" + devicetoken);
		String timelong = String.valueOf(now.getTime());
		// The digest covers userId, token and timestamp in that order, and it is sent along with
		// those same three values.
		ArrayList<String> strs = new ArrayList<String>();

		strs.add(userId);
		strs.add(devicetoken);
		strs.add(timelong);

		String str = MD5Encrypt.encrypt(strs);
		Log.e("debug", "集合加密:" + str);

		DeviceTokenNetHelper dtnh = new DeviceTokenNetHelper(
				HttpHeader.getInstance(), this, "1");
		dtnh.setUserId(userId);
		dtnh.setDevicetoken(devicetoken);
		dtnh.setTimestamp(timelong);
		dtnh.setEncrypt(str);
		requestNetData(dtnh);
	}

	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			onceButton.setText(getString(R.string.validate_afresh_phone_title));
			onceButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds remaining are shown, e.g. 12500 ms left gives 12 followed by the
			// resource text.
			onceButton.setText(millisUntilFinished / 1000
					+ getString(R.string.validate_afresh_title));
			onceButton.setEnabled(false);
		}
	}

	private void afreshValidatedPhone(String phone) { // 重新发验证暗号
		Date now = new Date();
		MD5Encrypt encryptMd5Encrypt = new MD5Encrypt();
		String timelong = String.valueOf(now.getTime());
		String key = "key";
		// Phone, millisecond timestamp and the fixed string are joined with no separators before
		// hashing, and the digest goes out with the phone and timestamp.
		String str = phone + timelong + key;
		String encrypt = encryptMd5Encrypt.encrypt(str); // 拼接后加密
		ValidatedPhoneNetHelper vpnh = new ValidatedPhoneNetHelper(
				HttpHeader.getInstance(), this, 2);
		vpnh.setMobile(phone);
		vpnh.setTimestamp(timelong);
		vpnh.setEncrypt(encrypt);
		requestNetData(vpnh);
	}

	public void afreshOnValidatedSuccess(UpdatingProfileParser parser) {
		// The server message is shown for both statuses, so the user always sees the resend
		// outcome.
		if (parser != null && ("0".equals(parser.getStatus()))) {
			showSimpleAlertDialog(parser.getMessage());
		} else if (parser != null && ("1".equals(parser.getStatus()))) {
			showSimpleAlertDialog(parser.getMessage());
		}
	}

	public void onDeviceTokenSuccess(LoginParser parser) {
		if (parser != null && parser.getResponse() != null) {
			// A successful upload is only logged, while a failure shows the server message.
			if (parser.getResponse().isSuccess()) {
				Log.e("debug", "onDeviceTokenSuccess is begin......");
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
}
