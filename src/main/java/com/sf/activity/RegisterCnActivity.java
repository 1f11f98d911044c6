/*
 * Registration by mobile number that needs a verification code fetched first. doVerify checks the
 * number, starts a 120-second countdown on the verify button and sends the number with a timestamp
 * and an md5 signature. onVerifySuccess joins the Set-Cookie headers of that reply into a session
 * string kept through LoginUserHelper, which doVerify clears before each new request. doRegister
 * checks every field and sends the signed form. onRegisterSuccess stores the user id and phone,
 * uploads the device token and, after a short wait, opens SfHomeMainActivity.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.net.DeviceTokenNetHelper;
import com.sf.net.HttpHeader;
import com.sf.net.RegisterCnNetHelper;
import com.sf.net.VerifyNetHelper;
import com.sf.parse.LoginParser;
import com.sf.parse.RegisterCnParser;
import com.sf.parse.VerifyParser;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.TextHelper;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.encrypt.MD5Encrypt;
import com.britenix.android.tools.Log;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;

public class RegisterCnActivity extends BaseActivity{

	private EditText username,password,passwordAgain,securityCode;
	private Button verifyPhone;
	private String locale,lang;
	/**
	 * Loaded in uploadDeviceToken to read the stored device token.
	 */
	private SharedPreferences baiduPush;
	/**
	 * Replaced each time doVerify passes validation, and cancelled in onDestroy so that no further
	 * tick touches the button.
	 */
	private MyCount countDownTimer;
	protected Handler handler=new Handler();
	/**
	 * Appended last to each string that doVerify and doRegister hash.
	 */
	private static final String KEY="key";
	
	@Override
	protected void process(final Bundle savedInstanceState) {

	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void go(final Class<? extends Activity> clazz)
	{
		final Intent i =new Intent(getApplicationContext(),clazz);
		startActivity(i);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.register_cn_layout;
	}

	@Override
	protected void initPageView() {
		username=(EditText)findView(R.id.username);
		password=(EditText)findView(R.id.password);
		passwordAgain=(EditText)findView(R.id.password_again);
		securityCode=(EditText)findView(R.id.security_code);
		verifyPhone=(Button)findView(R.id.verify_phone);
		locale = LocaleHelper.getSFLocale(this).toString();	
		lang = LocaleHelper.getSFLang(this).toString();
		if(!"CN".equals(locale))
		{
			RelativeLayout fastLog=(RelativeLayout)findView(R.id.quickly_register_relative_layout);
			fastLog.removeView(findView(R.id.quickly_register_layout));
			fastLog.removeView(findView(R.id.separator0));
			if ("zh_CN".equals(lang))
			{
				username.setHint(getString(R.string.hint_email));
			}
		}
		TextView lbUsername=(TextView)findView(R.id.lb_username);
		lbUsername.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.lb_username))));
		TextView lbPassword=(TextView)findView(R.id.lb_password);
		lbPassword.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.lb_password))));
		TextView lbPasswordAgain=(TextView)findView(R.id.lb_password_again);
		lbPasswordAgain.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.lb_password_again))));
		TextView lbSecurityCode=(TextView)findView(R.id.lb_security_code);
		lbSecurityCode.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.security_code))));
	}

	@Override
	protected void initPageViewListener() {
	}

	private View findView(final int id)
	{
		return findViewById(id);
	}

	public void clickHandler(final View v)
	{

		switch(v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.register:
			doRegister();
			break;

		case R.id.quickly_register_layout:go(FastRegisterNoteActivity.class);
		break;
		case R.id.verify_phone:doVerify();
		break;
		}
	}
	
	/**
	 * Returns the MD5 digest as 32 lowercase hex digits, or "" when the MD5 algorithm can't be
	 * obtained.
	 */
	public static String md5(String string) {
		MessageDigest md5 = null; 
		try {
			md5 = MessageDigest.getInstance("MD5"); 
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] charArray = string.toCharArray(); 
		byte[] byteArray = new byte[charArray.length]; 
		
		// Each char is cut to its low 8 bits, so characters above U+00FF do not hash as their full
		// value.
		for (int i = 0; i < charArray.length; i++) byteArray[i] = (byte) charArray[i]; 
		byte[] md5Bytes = md5.digest(byteArray); 
		StringBuffer hexValue = new StringBuffer(); 
		for (int i = 0; i < md5Bytes.length; i++) { 
		// Masking turns a signed byte such as -1 into 255, so toHexString gives "ff" rather than
		// "ffffffff".
		int val = ((int) md5Bytes[i]) & 0xff; 
		// Pads values below 16 to two digits, for example 10 becomes "0a".
		if (val < 16) hexValue.append("0"); 
		hexValue.append(Integer.toHexString(val)); 
		} 
		return hexValue.toString(); 
	}

	private void doVerify(){
		// Clears any earlier session before the new code request.
		LoginUserHelper.setUserSessionValidation(this, null);
		// false checks only the phone number.
		if(isValid(false)){
			// 120000 ms in 1000 ms steps, so MyCount shows the seconds left and keeps the button
			// disabled until onFinish.
			countDownTimer = new MyCount(120000L, 1000L);
			countDownTimer.start();
			final VerifyNetHelper verifyNetHelper = new VerifyNetHelper(HttpHeader.getInstance(),this);
			verifyNetHelper.setMobile(username.getText().toString());
			// The same millisecond string is both sent and hashed, so the two always agree.
			final String timestamp=""+new Date().getTime();
			verifyNetHelper.setTimestamp(timestamp);
			// For mobile "5551234" and timestamp "123", the hashed input is "5551234123key". The
			// number is sent and hashed untrimmed, while isValid checked the trimmed text.
			String md5Data = username.getText().toString()+timestamp + KEY;
			String encryptData = md5(md5Data);
			verifyNetHelper.setEncrypt(encryptData);
			
			requestNetData(verifyNetHelper);
		}
		
	}
	
	/**
	 * A status of 1 is treated as success; both branches show the server message.
	 */
	public void onVerifySuccess(final VerifyParser verifyParser){
		if (verifyParser!=null) {
			if (verifyParser.status == 1) {
				showSimpleAlertDialog(verifyParser.message);
				Header[] headers = getConnectNetHelper().getResponseHeader();
				String sessionid = "";
				if (headers != null) {
					try {
						for (int i = 0; i < headers.length; i++) {
							// Every Set-Cookie value is added with a trailing semicolon, so "a=1"
							// and "b=2" give "a=1;b=2;". Without headers nothing is stored and the
							// session stays cleared.
							if ("Set-Cookie".equalsIgnoreCase(headers[i].getName())) {
								sessionid +=headers[i].getValue()+";";
							}
						}
						LoginUserHelper.setUserSessionValidation(this,sessionid);
						Log.e("onLoginSuccess  sessionid saved");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				showSimpleAlertDialog(verifyParser.message);
			}
		}
	}
	
	public void onDeviceTokenSuccess(final LoginParser parser)
	{
		if(parser!=null && parser.getResponse()!=null)
		{
			if(!parser.getResponse().isSuccess())
			{
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}

	/**
	 * With false only the phone number is checked. With true the password length, the matching
	 * repeat and a non-blank code are also checked, and the first failure shows its alert and
	 * returns false.
	 */
	private boolean isValid(final boolean isRegiseter)
	{
		boolean ret=false;
		if(!LoginUserHelper.isMobileValid(username.getText().toString().trim())){
			showSimpleAlertDialog(getString(R.string.alert_username_phone_incorrect));
		}else{
				if(isRegiseter){
					if(!LoginUserHelper.isPasswordLengthValid(password.getText().toString()))
					{
						showSimpleAlertDialog(getString(R.string.alert_password_incorrect));
						return ret;
					}
			
					if(!password.getText().toString().equals(passwordAgain.getText().toString()))
					{
						showSimpleAlertDialog(getString(R.string.alert_password_diff));
						return ret;
					}
					if(TextUtils.isEmpty(securityCode.getText().toString().trim())){
						showSimpleAlertDialog(getString(R.string.alert_verify_incorrect));
						return ret;
					}
				}
				ret=true;
		
		}

		return ret;
	}

	/**
	 * Countdown that drives the verify button: it stays disabled while ticking and turns back into
	 * a retry label at the end.
	 */
	class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			verifyPhone.setText(getString(R.string.validate_afresh_phone_title));
			verifyPhone.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division gives whole seconds, for example 119500 ms shows 119.
			verifyPhone.setText(millisUntilFinished / 1000 + getString(R.string.validate_afresh_title));
			verifyPhone.setEnabled(false);
		}


	}

	
	/**
	 * The form is signed over username, password, repeat, code, timestamp and KEY, hashed in that
	 * order.
	 */
	private void doRegister()
	{
		if(isValid(true))
		{
			final RegisterCnNetHelper rnh = new RegisterCnNetHelper(HttpHeader.getInstance(),this);
			rnh.setUserName(username.getText().toString().trim());
			rnh.setPassword(password.getText().toString());
			rnh.setRepassword(passwordAgain.getText().toString());
			rnh.setCaptcha(securityCode.getText().toString());
			final String timestamp=""+new Date().getTime();
			rnh.setTimestamp(timestamp);
			String md5Data = username.getText().toString()+password.getText().toString()
					+ passwordAgain.getText().toString() + securityCode.getText().toString() + timestamp+ KEY;
			String encryptData = md5(md5Data);
			rnh.setEncrypt(encryptData);
			try {
				requestNetData(rnh);
			}catch(final Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * On status 1 the id and phone are stored before uploadDeviceToken, which reads the id back
	 * through getUserId.
	 */
	public void onRegisterSuccess(final RegisterCnParser parser)
	{
		if(parser!=null)
		{
			if(parser.status == 1)
			{
				showSimpleAlertDialog(parser.message);
				LoginUserHelper.setUserID(this, parser.userId);
				LoginUserHelper.setUserPhone(this, username.getText().toString().trim());
				uploadDeviceToken(LoginUserHelper.getUserId(this));
				new Thread() {  
		            @Override  
		            public void run() {  
		                // wait needs the monitor of the thread object, hence the synchronized
		                // block. An interrupt just ends the 800 ms pause early.
		                synchronized (this) {  
		                    try {  
		                        wait(800);  
		                    } catch (InterruptedException e) {  
		                    }  
		                }  
		                Intent intent = new Intent();  
		        		// 设置意图，将要打开的Activity放入Intent  
		        		intent.setClass(RegisterCnActivity.this, SfHomeMainActivity.class);  
		        		// 打开首页  
		        		RegisterCnActivity.this.startActivity(intent);  
		        		// 当前Activity关闭  
		        		RegisterCnActivity.this.finish(); 
		            }  
		        }.start();  
		        
			}else {
				showSimpleAlertDialog(parser.message);
			}
		}
	}
	
	/**
	 * Reads the device token from "push_preferences", using "0" when none is stored, and signs the
	 * user id, token and timestamp as a list with MD5Encrypt.
	 */
	public void uploadDeviceToken(final String userId) {
		Date date = new Date();
		baiduPush = getSharedPreferences("push_preferences", 0);
		String devicetoken = baiduPush.getString("USER_DEVICETOKEN", "0");
		Log.e("debug", "user devicetoken is >>>>>"+devicetoken);
		String timestamp = String.valueOf(date.getTime());
		ArrayList<String> strs = new ArrayList<String>();
		strs.add(userId);
		strs.add(devicetoken);
		strs.add(timestamp);
		String encrypt = MD5Encrypt.encrypt(strs);
		Log.e("debug", "集合加密:"+encrypt);
		final DeviceTokenNetHelper dtnh = new DeviceTokenNetHelper(HttpHeader.getInstance(),this,"2");
		dtnh.setUserId(userId);
		dtnh.setDevicetoken(devicetoken);
		dtnh.setTimestamp(timestamp);
		dtnh.setEncrypt(encrypt);
		requestNetData(dtnh);
	}

}
