/*
 * Password recovery page: the user enters an account name, it is checked locally against the
 * locale's rules, and a recovery request is sent. Outside the CN locale only an email is accepted,
 * while in CN an email or a mobile number works. The success handler tells the user where the
 * password went, based on the form of the input.
 */
package com.sf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.net.HttpHeader;
import com.sf.net.RegainingPwdNetHelper;
import com.sf.parse.RegainingPwdParser;
import com.sf.tools.AppHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.base.BaseActivity;

public class RegainingPasswordActivity extends BaseActivity{

	private EditText username;
	
	private TextView back;
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.regaining_password_layout;
	}

	@Override
	protected void initPageView() {
		username = (EditText) findView(R.id.username);
		String locale = LocaleHelper.getSFLocale(this).toString();
        String lang=LocaleHelper.getSFLang(this).toString();
        // A non-CN locale with zh_CN language switches the hint to ask for an email, matching
        // isValid's email-only rule outside CN.
        if(!"CN".equals(locale)&&lang.equals("zh_CN")){
        	username.setHint(getResources().getString(R.string.hint_email));
        }
        back = (TextView) findViewById(R.id.my_sf);
        
    	String languageId = getSharedPreferences("current_lang", 0).getString("language_id", "ch_CN");
    	// The language_id preference defaults to "ch_CN"; any other value relabels the back link.
    	if (!"ch_CN".equals(languageId)) {
             back.setText(R.string.back);
    	}	

	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void process(Bundle savedInstanceState) {		
		
	}
	
	private View findView(int id) {
		return findViewById(id);
	}

	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.my_sf:
			finish();
			break;
		case R.id.submit:
			try{
				// Failures while hiding the keyboard are swallowed, so submission still proceeds.
				AppHelper.hideKeyBoard(this);
			}catch (Exception e) {
			}
			
			doSubmit();
			break;
		default:
		}
	}
	
	private void doSubmit() {
		if(isValid()) {
			RegainingPwdNetHelper rpnh = new RegainingPwdNetHelper(HttpHeader.getInstance(), this);
			rpnh.setUserName(username.getText().toString().trim());
			requestNetData(rpnh);
		}
	}
	
	private boolean isValid() {
		boolean valid = false;
		String locale = LocaleHelper.getSFLocale(this).toString();
		// Checks run on the untrimmed text, while doSubmit sends the trimmed value. Example: in
		// any non-CN locale a mobile number fails here with the email alert.
		if(!"CN".equals(locale)&&!LoginUserHelper.isEmailValid(username.getText().toString())) {
			showSimpleAlertDialog(getString(R.string.alert_email_incorrect));
			
		} else if(!LoginUserHelper.isEmailValid(username.getText().toString()) && !LoginUserHelper.isMobileValid(username.getText().toString())){
			showSimpleAlertDialog(getString(R.string.alert_mobile_or_email_incorrect));
		} else {
			valid = true;
		}
		return valid;
	}

	public void onSubmitSuccess(RegainingPwdParser parser) {
		if(parser != null && parser.getResponse() != null) {
			if(parser.getResponse().isSuccess()) {
				// Both checks run independently, so an input passing both shows both toasts and
				// one passing neither shows none.
				if(LoginUserHelper.isEmailValid(username.getText().toString())){
					Toast.makeText(getApplicationContext(), R.string.toast_pwd_has_been_sent_to_your_email, Toast.LENGTH_SHORT).show();
				}
				if(LoginUserHelper.isMobileValid(username.getText().toString())){
					Toast.makeText(getApplicationContext(), R.string.toast_pwd_has_been_sent_to_your_phone, Toast.LENGTH_SHORT).show();
				}
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
	
}
