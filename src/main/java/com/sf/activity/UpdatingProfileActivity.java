/*
 * Edits the logged-in user's name, phone and email. process fills the fields from the stored user,
 * or takes the email from the EMAIL extra when ENTRANCE_DID is LOGINACTIVITY. On sure, an
 * unchanged phone goes straight to doUpdate, while a new valid mobile first goes through
 * validatedPhone, whose reply reaches onValidatedSuccess. That method may open
 * ValidatedPhoneActivity for a result, and onActivityResult then calls doUpdate. onUpdateSuccess
 * hands the edited values to LoginUserHelper.login and closes the screen.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.bean.User;
import com.sf.net.HttpHeader;
import com.sf.net.UpdatingProfileNetHelper;
import com.sf.net.ValidatedPhoneNetHelper;
import com.sf.parse.UpdatingProfileOSParser;
import com.sf.parse.UpdatingProfileParser;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.TextHelper;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.encrypt.MD5Encrypt;

import java.util.Date;

public class UpdatingProfileActivity extends BaseActivity {
	/**
	 * Result code that onActivityResult requires from the phone verification screen before it
	 * saves the profile.
	 */
	public final static int RESULT_OK = 1;
	private static final int SEND_SMS_REQUEST = 0;
	private EditText name;
	private EditText phone;
	private EditText email;
	/**
	 * Extra key whose value LOGINACTIVITY marks entry from the login flow. That value changes both
	 * how the email is filled and where the back view leads.
	 */
	public static String ENTRANCE_DID = "ENTRANCE_DID";
	public static String EMAIL = "email";
	public String EntranceString;

	public String emailStr;

	private User currentUser;
	
	private TextView back;
	@Override
	protected int initPageLayoutID() {
		return R.layout.updating_profile_layout;
	}

	@Override
	protected void initPageView() {
		EntranceString = getIntent().getStringExtra(ENTRANCE_DID);
		emailStr = getIntent().getStringExtra(EMAIL);
		name = (EditText) findView(R.id.name);
		phone = (EditText) findView(R.id.phone);
		email = (EditText) findView(R.id.email);

		TextView lbName = (TextView) findView(R.id.lb_name);
		lbName.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.name))));

		TextView lbPhone = (TextView) findView(R.id.lb_phone);
		lbPhone.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.lb_phone))));

		TextView lbEmail = (TextView) findView(R.id.lb_email);
		lbEmail.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.lb_email))));
		
		back = (TextView) findViewById(R.id.account_management);
		SharedPreferences spf = getSharedPreferences("current_lang",MODE_PRIVATE);
		// With no stored id, the default ch_CN keeps the layout's own back label; any other value
		// shows R.string.back.
		String languageId = spf.getString("language_id", "ch_CN");
		
		if (!"ch_CN".equals(languageId)){
			back.setText(R.string.back);
		}
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void process(Bundle bundle) {
		currentUser = LoginUserHelper.getUser(getApplicationContext());
		if (currentUser != null && !TextUtils.isEmpty(currentUser.getTrueName())) {
			name.setText(currentUser.getTrueName());
		}
		// The stored phone is shown only if it passes isMobileValid, so a stored number that fails
		// that check starts as an empty field.
		if (currentUser != null && LoginUserHelper.isMobileValid(currentUser.getPhone())) {
			phone.setText(currentUser.getPhone());
		}
		// From the login flow, a non-empty email extra takes precedence over the stored email.
		if ("LOGINACTIVITY".equals(EntranceString) && !TextUtils.isEmpty(emailStr)) {
			email.setText(emailStr);
		} else if (currentUser != null && !TextUtils.isEmpty(currentUser.getEmail())) {
			email.setText(currentUser.getEmail());
		}
	}

	private View findView(int id) {
		return findViewById(id);
	}

	public void clickHandler(View v) {
		switch (v.getId()) {
			case R.id.account_management:
				// From the login flow, back opens LoginActivity before this screen finishes.
				if ("LOGINACTIVITY".equals(EntranceString)) {
					Intent intent = new Intent(UpdatingProfileActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				finish();
				break;
			case R.id.sure:
				// The trimmed input must equal the stored phone exactly to skip verification. With
				// no stored user, the input always goes on to the mobile check. A number that is
				// neither unchanged nor a valid mobile gets a fixed-text alert.
				if (currentUser != null && phone.getText().toString().trim().equals(currentUser.getPhone())) {
					doUpdate();
				} else if (LoginUserHelper.isMobileValid(phone.getText().toString().trim())) {
					validatedPhone(phone.getText().toString().trim());
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(UpdatingProfileActivity.this);
					builder.setMessage("请输入合法的手机号码");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

				}
				break;
		}
	}

	private void validatedPhone(String phone) {
		// isValid runs here as well as in doUpdate, so the form is checked before the verification
		// request too. One timestamp, milliseconds since the epoch as a decimal string, is both
		// sent and hashed. The MD5 input is mobile, timestamp and key concatenated in that order.
		if (isValid()) {
			Date date = new Date();
			MD5Encrypt encryptMd5Encrypt = new MD5Encrypt();
			String timestamp = String.valueOf(date.getTime());
			String mobile = phone;
			String key = "key";

			String encrypt = encryptMd5Encrypt.encrypt(mobile + timestamp + key);
			ValidatedPhoneNetHelper vpnh = new ValidatedPhoneNetHelper(HttpHeader.getInstance(), this, 1);
			vpnh.setMobile(mobile);
			vpnh.setTimestamp(timestamp);
			vpnh.setEncrypt(encrypt);
			requestNetData(vpnh);
		}

	}

	private void doUpdate() {
		if (isValid()) {
			UpdatingProfileNetHelper upnh = new UpdatingProfileNetHelper(HttpHeader.getInstance(), this);

			upnh.setUserId(LoginUserHelper.getUser(getApplicationContext()).getUserId());
			upnh.setTrueName(name.getText().toString().trim());
			upnh.setPhone(phone.getText().toString().trim());
			upnh.setEmail(email.getText().toString().trim());
			requestNetData(upnh);
		}
	}

	private boolean isValid() {
		boolean valid = false;
		// Checks run in order and only the first failure is reported. They are: an empty name
		// (toast), a name rejected by whetherLength (toast), a name over 30 characters (dialog),
		// then a phone that fails isMobileOrPhoneValid or is under 6 characters (dialog).
		if (TextUtils.isEmpty(name.getText().toString().trim())) {
			Toast.makeText(UpdatingProfileActivity.this, getString(R.string.noname), Toast.LENGTH_SHORT).show();
		} else if (LoginUserHelper.whetherLength(name.getText().toString().trim())) {
			Toast.makeText(UpdatingProfileActivity.this, getString(R.string.nametooLong), Toast.LENGTH_SHORT).show();
		} else if (name.getText().toString().trim().length() > 30) {
			showSimpleAlertDialog(getString(R.string.alert_username_too_long));
		} else if (!LoginUserHelper.isMobileOrPhoneValid(phone.getText().toString().trim()) || phone.getText().toString().trim().length() < 6) {
			showSimpleAlertDialog(getString(R.string.alert_phone_or_tel_incorrect));
		} else {
			valid = true;
		}

		return valid;
	}

	public void onValidatedSuccess(UpdatingProfileParser parser) {
		// Status 0 only shows the server message. Status 1 shows it and opens
		// ValidatedPhoneActivity for a result, passing the phone, finish set to no, and this
		// screen's entrance tag. Any other status, or a null parser, does nothing.
		if (parser != null && "0".equals(parser.getStatus())) {
			showSimpleAlertDialog(parser.getMessage());
		} else if (parser != null && "1".equals(parser.getStatus())) {
			showSimpleAlertDialog(parser.getMessage());

			Intent intent = new Intent();
			intent.setClass(UpdatingProfileActivity.this, ValidatedPhoneActivity.class);
			intent.putExtra("phone", phone.getText().toString().trim());
			intent.putExtra("finish", "no");
			intent.putExtra(ValidatedPhoneActivity.ENTRANCE_DID, "UPDATINGPROFILEACTIVITY");
			startActivityForResult(intent, SEND_SMS_REQUEST);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case SEND_SMS_REQUEST:
				// RESULT_OK here is this class's own value 1, so the verification screen must
				// return 1. Together with a RESULT extra that is not the empty string, that
				// triggers doUpdate, which runs isValid again.
				if (resultCode == RESULT_OK) {
					String resultValue = data.getStringExtra("RESULT");
					if (!"".equals(resultValue)) {
						doUpdate();
					}
				}
				break;
		}
	}

	public void onUpdateSuccess(UpdatingProfileOSParser parser) {
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {

				// The User passed to LoginUserHelper.login is built from the trimmed field values
				// on screen, not from data in the reply.
				User user = new User();
				user.setTrueName(name.getText().toString().trim());
				user.setPhone(phone.getText().toString().trim());
				user.setEmail(email.getText().toString().trim());
				LoginUserHelper.login(getApplicationContext(), user);

				finish();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
}
