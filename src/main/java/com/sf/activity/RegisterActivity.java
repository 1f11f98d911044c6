/*
 * Registration screen that checks an email or mobile-number username and a repeated password, then
 * sends them through RegisterNetHelper with requestNetData. initPageView caches the locale and
 * language strings, which both the layout changes and isValid rely on, so it has to run before any
 * validation. Outside the "CN" locale the quick-register entry is removed and only email usernames
 * pass. A successful response becomes a User that is stored with LoginUserHelper.login, and the
 * screen then closes.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.bean.User;
import com.sf.net.HttpHeader;
import com.sf.net.RegisterNetHelper;
import com.sf.parse.LoginParser;
import com.sf.parse.RegisterParser;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.TextHelper;
import com.britenix.android.base.BaseActivity;

public class RegisterActivity extends BaseActivity{

	/**
	 * Bound in initPageView; read by isValid and doRegister.
	 */
	private EditText username,password,passwordAgain;
	/**
	 * String forms of the app's locale and language, compared below against "CN" and "zh_CN".
	 */
	private String locale,lang;
	@Override
	protected void process(final Bundle savedInstanceState) {

	}

	private void go(final Class<? extends Activity> clazz)
	{
		final Intent i =new Intent(getApplicationContext(),clazz);
		startActivity(i);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.register_layout;
	}

	@Override
	protected void initPageView() {
		username=(EditText)findView(R.id.username);
		password=(EditText)findView(R.id.password);
		passwordAgain=(EditText)findView(R.id.password_again);
		locale = LocaleHelper.getSFLocale(this).toString();	
		lang = LocaleHelper.getSFLang(this).toString();
		// Removing the quick-register row and its separator outside CN means clickHandler can no
		// longer get a quick_register_layout click there.
		if(!"CN".equals(locale))
		{
			RelativeLayout fastLog=(RelativeLayout)findView(R.id.quickly_register_relative_layout);
			fastLog.removeView(findView(R.id.quickly_register_layout));
			fastLog.removeView(findView(R.id.separator0));
			// Only the zh_CN language outside CN switches the hint to email; other languages keep
			// the layout's hint.
			if ("zh_CN".equals(lang))
			{
				username.setHint(getString(R.string.hint_email));
			}
		}
		TextView lbUsername=(TextView)findView(R.id.lb_username);
		// preAsterisk's result goes through Html.fromHtml, so any markup it adds is rendered
		// rather than shown as text.
		lbUsername.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.lb_username))));
		TextView lbPassword=(TextView)findView(R.id.lb_password);
		lbPassword.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.lb_password))));
		TextView lbPasswordAgain=(TextView)findView(R.id.lb_password_again);
		lbPasswordAgain.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.lb_password_again))));
	}

	@Override
	protected void initPageViewListener() {
	}

	private View findView(final int id)
	{
		return findViewById(id);
	}

	/**
	 * Dispatches on the clicked view's id; ids not listed are ignored.
	 */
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
		}
	}

	/**
	 * Only a failed response is shown; a null parser, null response or success does nothing.
	 */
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
	 * Checks stop at the first failure, show one alert and return false. For example, a valid
	 * mobile number in a non-CN locale passes the first test but fails the email-only branch. The
	 * username is trimmed; the passwords are compared untrimmed.
	 */
	private boolean isValid()
	{
		boolean ret=false;
		if(!LoginUserHelper.isEmailValid(username.getText().toString().trim())
				&&!LoginUserHelper.isMobileValid(username.getText().toString().trim()))
		{
			String alert=getString(R.string.alert_username_incorrect);
			// Matches the email hint set in initPageView, so the same locale and language pair
			// gets the mail-specific message.
			if(!"CN".equals(locale) && "zh_CN".equals(lang))
			{
				alert=getString(R.string.alert_username_mail_incorrect);
			}
			showSimpleAlertDialog(alert);
		}
		else
			if(!"CN".equals(locale) && !LoginUserHelper.isEmailValid(username.getText().toString().trim()))
			{
				showSimpleAlertDialog(getString(R.string.alert_username_mail_incorrect));
			}
			else 
			{
				if(!LoginUserHelper.isPasswordLengthValid(password.getText().toString()))
				{
					showSimpleAlertDialog(getString(R.string.alert_password_incorrect));
				}
				else
					if(!password.getText().toString().equals(passwordAgain.getText().toString()))
					{
						showSimpleAlertDialog(getString(R.string.alert_password_diff));
					}
					else
					{
						ret=true;
					}
			}

		return ret;
	}


	private void doRegister()
	{
		if(isValid())
		{
			// This local lang hides the field of the same name and is read fresh from
			// LocaleHelper.
			final LocaleHelper.SFLang lang=LocaleHelper.getSFLang(this);
			//用户设置过日文或韩文时，改为 zh_JP / zh_KR
			if("ja_JP".equals(lang.toString()))
			{
				LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_JP);
			}
			if("ko_KR".equals(lang.toString()))
			{
				LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_KR);
			}

			final RegisterNetHelper rnh = new RegisterNetHelper(HttpHeader.getInstance(),this);
			rnh.setUserName(username.getText().toString().trim());
			rnh.setPassword(password.getText().toString());
			// Exceptions are only printed; the user gets no message.
			try {
				requestNetData(rnh);
			}catch(final Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Nothing happens when the parser or its response is null; a failure shows the server message
	 * instead of closing.
	 */
	public void onRegisterSuccess(final RegisterParser parser)
	{
		if(parser!=null)
		{
			if (parser.getResponse()!=null) {
				if(parser.getResponse().isSuccess())
				{
					final RegisterParser.Result result = parser.getResult();
					final User user = new User();
					user.setTrueName(result.getTrueName());
					user.setUserId(result.getUserId());
					user.setPhone(result.getPhone());
					user.setEmail(result.getEmail());
					LoginUserHelper.login(this.getApplicationContext(), user);
					Toast.makeText(this, parser.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
					finish();
				}
				else showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}

}
