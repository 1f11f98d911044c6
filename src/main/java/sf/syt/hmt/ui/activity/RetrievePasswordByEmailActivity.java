/*
 * Lets the user ask for a password reset by email. The text watcher enables the submit button only
 * while the email field holds text; a click checks the address with CheckUtil.isValidEmail, then
 * shows loading and sends an EmailResetRequest whose result goes to EmailResetCallback, built with
 * this activity. retrieveTypeView opens the mobile-number reset screen.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.cn.net.request.EmailResetRequest;

/**
 * @Description:通过邮箱找回密码
 * 
 */
public class RetrievePasswordByEmailActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {
	private EditText emailEdit;
	private Button findButton;
	private TextView retrieveTypeView;

	private void submitEmail() {
		// An invalid address only shows a toast; nothing is sent and loading is not shown.
		if (!CheckUtil.isValidEmail(emailEdit.getText().toString())) {
			showToast(R.string.please_fill_in_the_valid_email);
		} else {
			showLoading();
			// A new request and callback are created for each submit.
			EmailResetRequest request = new EmailResetRequest(this);
			request.setEmail(emailEdit.getText().toString());
			request.setCallback(new EmailResetCallback(this));
			request.execute();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#initData(Bundle)
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.retrieve_pwd_by_email);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		emailEdit = (EditText) findViewById(R.id.email_value);
		findButton = (Button) findViewById(R.id.find_pwd_btn);
		retrieveTypeView = (TextView) findViewById(R.id.retrieve_type_tv);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#getLayoutId()
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.retrieve_pwd_email_layout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
	 * int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see sf.syt.common.base.BaseActivity#initEvents()
	 */
	@Override
	protected void initEvents() {
		// The button's enabled state changes only through onTextChanged, so before any typing it
		// keeps whatever the layout declares.
		findButton.setOnClickListener(this);
		retrieveTypeView.setOnClickListener(this);
		emailEdit.addTextChangedListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_pwd_btn:
			submitEmail();
			break;
		case R.id.retrieve_type_tv:
			// This activity is not finished, so back from the mobile screen returns here.
			startActivity(new Intent(this,
					RetrievePasswordByMobileActivity.class));
			break;

		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
	 * int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only emptiness is checked while typing; the address format is checked on submit in
		// submitEmail.
		if (TextUtils.isEmpty(emailEdit.getText().toString())) {
			findButton.setEnabled(false);
			findButton.setBackgroundResource(R.drawable.round_corner_d);
		} else {
			findButton.setEnabled(true);
			findButton.setBackgroundResource(R.drawable.round_corner_a_selector);
		}
	}

}
