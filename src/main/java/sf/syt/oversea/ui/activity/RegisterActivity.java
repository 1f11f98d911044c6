/*
 * Registers a new account by email and password. Typing in either field turns the submit button on
 * or off. A tap checks the email format, shows loading and sends a RegisterRequest with a callback
 * built with this activity. The header's right button switches to login and closes this screen.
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

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.cn.net.request.RegisterRequest;

public class RegisterActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	private EditText emailInput;
	private EditText passwordInput;
	private Button registButton;

	/**
	 * An invalid email shows a toast and returns before loading is shown or any request is made;
	 * the password is only required to be non-empty, through the button state.
	 */
	private void submitRegistration() {
		if (!CheckUtil.isValidEmail(emailInput.getText().toString())) {
			showToast(R.string.please_fill_in_the_valid_email);
			return;
		}
		showLoading();
		RegisterRequest request = new RegisterRequest(this);
		request.setEmail(emailInput.getText().toString());
		request.setPassword(passwordInput.getText().toString());
		request.setCallback(new RegisterResultCallback(this));
		request.execute();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.regist);
		headRight.setText(R.string.login);
		headRight.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_register_layout;
	}

	@Override
	protected void initView() {
		emailInput = (EditText) findViewById(R.id.user_value);
		passwordInput = (EditText) findViewById(R.id.password_value);
		registButton = (Button) findViewById(R.id.regist_btn);
	}

	@Override
	protected void initEvents() {
		registButton.setOnClickListener(this);
		emailInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Runs on every change in either field: the button is enabled only while both are non-empty.
	 * Until the first change, the button keeps the state set by the layout.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(emailInput.getText().toString())
				|| TextUtils.isEmpty(passwordInput.getText().toString())) {
			registButton.setEnabled(false);
			registButton.setBackgroundResource(R.drawable.round_corner_d);
		} else {
			registButton.setEnabled(true);
			registButton.setBackgroundResource(R.drawable.round_corner_a_selector);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.regist_btn:
			submitRegistration();
			break;
		case R.id.head_right:
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// Closed so Back from login does not return here.
			finish();
			break;
		default:
			break;
		}
	}

}
