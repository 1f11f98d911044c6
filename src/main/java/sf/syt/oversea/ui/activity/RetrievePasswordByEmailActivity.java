/*
 * Asks for a password reset by email. The button is enabled only while the email field is
 * non-empty. A tap checks the format, shows loading and sends an EmailResetRequest with a callback
 * built with this activity.
 */
package sf.syt.oversea.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sf.activity.R;

import sf.syt.cn.net.request.EmailResetRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.CheckUtil;

public class RetrievePasswordByEmailActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {

	private EditText emailInput;
	private Button findPasswordButton;

	/**
	 * An invalid email shows a toast and stops before loading or any request.
	 */
	private void submitEmailRetrieval() {
		if (!CheckUtil.isValidEmail(emailInput.getText().toString())) {
			showToast(R.string.please_fill_in_the_valid_email);
			return;
		}
		showLoading();
		EmailResetRequest request = new EmailResetRequest(this);
		request.setEmail(emailInput.getText().toString());
		request.setCallback(new RetrievePasswordResultCallback(this));
		request.execute();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.retrieve_pwd_by_email);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_retrieve_pwd_email_layout;
	}

	@Override
	protected void initView() {
		emailInput = (EditText) findViewById(R.id.email_value);
		findPasswordButton = (Button) findViewById(R.id.find_pwd_btn);
	}

	@Override
	protected void initEvents() {
		findPasswordButton.setOnClickListener(this);
		emailInput.addTextChangedListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Until the first edit, the button keeps the state set by the layout.
		if (TextUtils.isEmpty(emailInput.getText().toString())) {
			findPasswordButton.setEnabled(false);
			findPasswordButton.setBackgroundResource(R.drawable.round_corner_d);
		} else {
			findPasswordButton.setEnabled(true);
			findPasswordButton
					.setBackgroundResource(R.drawable.round_corner_a_selector);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_pwd_btn:
			submitEmailRetrieval();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
