/*
 * Lets the logged-in user edit their real name, phone and email, with the fields prefilled from
 * the stored user in process. The sure button runs doUpdate, which calls isValid first and sends
 * the trimmed values through UpdatingProfileHKNetHelper and requestNetData. The server reply
 * arrives in onUpdateSuccess. On success it saves the form values through LoginUserHelper.login
 * and closes the screen; otherwise it shows the server message.
 */
package com.sf.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.bean.User;
import com.sf.net.HttpHeader;
import com.sf.net.UpdatingProfileHKNetHelper;
import com.sf.parse.UpdatingProfileOSParser;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.TextHelper;
import com.britenix.android.base.BaseActivity;

public class UpdatingProfileHKActivity extends BaseActivity {
	private TextView back;
	private EditText name;
	private EditText phone;
	private EditText email;

	@Override
	protected int initPageLayoutID() {
		return R.layout.updating_profile_layout;
	}

	@Override
	protected void initPageView() {
		name = (EditText) this.findView(R.id.name);
		phone = (EditText) this.findView(R.id.phone);
		email = (EditText) this.findView(R.id.email);
		TextView lbName = (TextView) this.findView(R.id.lb_name);
		// preAsterisk's output is passed through Html.fromHtml, so it is treated as HTML markup
		// and not shown as plain text.
		String nameText = TextHelper.preAsterisk(this.getString(R.string.name));
		lbName.setText(Html.fromHtml(nameText));
		TextView lbPhone = (TextView) this.findView(R.id.lb_phone);
		String phoneText = TextHelper.preAsterisk(this
				.getString(R.string.lb_phone));
		lbPhone.setText(Html.fromHtml(phoneText));
		TextView lbEmail = (TextView) this.findView(R.id.lb_email);
		String emailText = TextHelper.preAsterisk(this
				.getString(R.string.lb_email));
		lbEmail.setText(Html.fromHtml(emailText));
		back = (TextView) findViewById(R.id.account_management);

		//从SharedPreferences获得当前语言id
		String languageId = getSharedPreferences("current_lang", 0).getString("language_id", "ch_CN");
		if (!"ch_CN".equals(languageId)) {
			back.setText(R.string.back);
		}

	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected void process(Bundle savedInstanceState) {
		User u = LoginUserHelper.getUser(this.getApplicationContext());
		// A stored value that is null or empty leaves its field blank rather than filling it with
		// "null".
		if (!TextUtils.isEmpty(u.getTrueName())) {
			name.setText(u.getTrueName());
		}
		if (!TextUtils.isEmpty(u.getPhone())) {
			phone.setText(u.getPhone());
		}
		if (!TextUtils.isEmpty(u.getEmail())) {
			email.setText(u.getEmail());
		}
	}

	private View findView(int id) {
		return this.findViewById(id);
	}

	public void clickHandler(View v) {
		// Any id other than the two handled here does nothing.
		switch (v.getId()) {
		case R.id.account_management:
			finish();
			break;
		case R.id.sure:
			doUpdate();
			break;
		default:
			break;
		}

	}

	private void doUpdate() {
		if (isValid()) {
			UpdatingProfileHKNetHelper upnh = new UpdatingProfileHKNetHelper(
					HttpHeader.getInstance(), this);
			upnh.setUserId(LoginUserHelper.getUser(this.getApplicationContext())
					.getUserId());
			upnh.setTrueName(name.getText().toString().trim());
			upnh.setPhone(phone.getText().toString().trim());
			upnh.setEmail(email.getText().toString().trim());
			// The reply to this request is handled in onUpdateSuccess.
			requestNetData(upnh);
		}
	}

	private boolean isValid() {
		// The checks run in order and only the first failure is reported, so a later field is
		// checked only once every earlier one passes.
		boolean isValid = false;
		if (TextUtils.isEmpty(name.getText().toString().trim())) {
			Toast.makeText(this, this.getString(R.string.noname),
					Toast.LENGTH_SHORT).show();
		} else if (LoginUserHelper.whetherLength(name.getText().toString()
				.trim())) {
			Toast.makeText(this, this.getString(R.string.nametooLong),
					Toast.LENGTH_SHORT).show();
		} else if(name.getText().toString().trim().length() > 30){
			showSimpleAlertDialog(this.getString(R.string.alert_username_too_long));
		}else if (!LoginUserHelper.isMobileOrPhoneValid(phone.getText()
				.toString().trim())
				|| phone.getText().toString().trim().length() < 6) {
			showSimpleAlertDialog(this
					.getString(R.string.alert_phone_or_tel_incorrect));
		} else if (!LoginUserHelper.isEmailValid(email.getText().toString()
				.trim())) {
			showSimpleAlertDialog(this.getString(R.string.alert_email_incorrect));
		} else {
			isValid = true;
		}
		return isValid;
	}

	public void onUpdateSuccess(UpdatingProfileOSParser parser) {
		// A null parser or null response is ignored, leaving the screen open with no message.
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				// The saved user holds only the three trimmed form values, exactly as they were
				// sent.
				User user = new User();
				user.setTrueName(name.getText().toString().trim());
				user.setPhone(phone.getText().toString().trim());
				user.setEmail(email.getText().toString().trim());
				LoginUserHelper.login(this.getApplicationContext(), user);
				this.finish();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
}
