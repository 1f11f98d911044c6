/*
 * Lets a logged-in user change their password. clickHandler routes the sure button to doUpdate,
 * which checks the fields with isValid and sends the user id with the old and new passwords
 * through requestNetData. onUpdateSuccess takes the parsed reply and either finishes on success or
 * shows the server message; account_management just closes the screen.
 */
package com.sf.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sf.net.HttpHeader;
import com.sf.net.UpdatingPwdNetHelper;
import com.sf.parse.UpdatingPwdParser;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.TextHelper;
import com.britenix.android.base.BaseActivity;

public class UpdatingPasswordActivity extends BaseActivity {

	private EditText oldPwd;
	private EditText newPwd;
	private EditText newPwdAgain;

	@Override
	protected int initPageLayoutID() {
		return R.layout.updating_password_layout;
	}

	@Override
	protected void initPageView() {
		oldPwd = (EditText) findView(R.id.old_pwd);
		newPwd = (EditText) findView(R.id.new_pwd);
		newPwdAgain = (EditText) findView(R.id.new_pwd_again);

		TextView lbOldPwd = (TextView) findView(R.id.lb_old_pwd);
		// Each label string goes through TextHelper.preAsterisk and is then rendered as HTML.
		lbOldPwd.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.lb_old_password))));

		TextView lbNewPwd = (TextView) findView(R.id.lb_new_pwd);
		lbNewPwd.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.lb_new_password))));

		TextView lbNewPwdAgain = (TextView) findView(R.id.lb_new_pwd_again);
		lbNewPwdAgain.setText(Html.fromHtml(TextHelper.preAsterisk(getString(R.string.lb_password_again))));
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void process(Bundle bundle) {
	}

	private View findView(int id) {
		return findViewById(id);
	}

	public void clickHandler(View v) {
		switch (v.getId()) {
			case R.id.account_management:
				finish();
				break;
			case R.id.sure:
				doUpdate();
				break;
		}
	}

	private void doUpdate() {
		if (isValid()) {
			UpdatingPwdNetHelper upnh = new UpdatingPwdNetHelper(HttpHeader.getInstance(), this);

			// The user id comes from the login user stored through LoginUserHelper, not from this
			// form.
			upnh.setUserId(LoginUserHelper.getUser(getApplicationContext()).getUserId());
			upnh.setOldPwd(oldPwd.getText().toString());
			upnh.setNewPwd(newPwd.getText().toString());

			requestNetData(upnh);
		}
	}

	private boolean isValid() {
		boolean valid = false;
		// Checks run in order and only the first failure is shown: an empty old password, then a
		// new password rejected by isPasswordLengthValid, then a repeat field that differs. An
		// empty old password with mismatched new fields shows only hint_password.
		if (TextUtils.isEmpty(oldPwd.getText().toString())) {
			showSimpleAlertDialog(getString(R.string.hint_password));
		} else if (!LoginUserHelper.isPasswordLengthValid(newPwd.getText().toString())) {
			showSimpleAlertDialog(getString(R.string.alert_password_incorrect));
		} else if (!newPwd.getText().toString().equals(newPwdAgain.getText().toString())) {
			showSimpleAlertDialog(getString(R.string.alert_password_diff));
		} else {
			valid = true;
		}

		return valid;
	}

	public void onUpdateSuccess(UpdatingPwdParser parser) {
		// A null parser or a null response is ignored, which leaves the screen open with no
		// message.
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				finish();
			} else {
				 
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
}
