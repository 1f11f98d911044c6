/*
 * Password recovery by email. A text watcher turns the submit button on and off as the email field
 * becomes empty or filled. Submitting checks the email format, shows loading and sends an
 * EmailResetRequest whose result goes to RetrievePwdEmailCallback. Another text switches to
 * recovery by mobile.
 */
package sf.syt.cn.ui.activity;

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

import sf.syt.cn.net.request.EmailResetRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.CheckUtil;

/**
 * 邮箱找回密码
 */
public class RetrievePasswordByEmailActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener{

	/**
	 * 邮箱值
	 */
	private EditText emailEdit;
	
	/**
	 * 找回密码
	 */
	private Button findPwdBtn;
	
	/**
	 * 找回密码类型,点击跳转
	 */
	private TextView retrieveTypeText;
	
	/**
	 * 提交邮箱
	 */
	private void submitEmail(){
		// An invalid email stops here with a toast, and no request or loading indicator starts.
		if(!CheckUtil.isEmail(emailEdit.getText().toString())){
			showToast(R.string.please_fill_in_the_valid_email);
			return;
		}
		
		showLoading();
		EmailResetRequest request = new EmailResetRequest(this);
		// The field is read again here; it is the same text that just passed the check.
		request.setEmail(emailEdit.getText().toString());
		request.setCallback(new RetrievePwdEmailCallback(this));
		request.execute();
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.retrieve_pwd_by_email);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void initView() {
		emailEdit = (EditText) findViewById(R.id.email_value);
		findPwdBtn = (Button) findViewById(R.id.find_pwd_btn);
		retrieveTypeText = (TextView) findViewById(R.id.retrieve_type_tv);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.retrieve_pwd_email_layout;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	protected void initEvents() {
		findPwdBtn.setOnClickListener(this);
		retrieveTypeText.setOnClickListener(this);
		
		// The activity is its own text watcher, and only onTextChanged does any work.
		emailEdit.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.find_pwd_btn:
			submitEmail();
			break;
		case R.id.retrieve_type_tv:
			intent = new Intent(this, RetrievePasswordByMobileActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// With an empty field the button is disabled and shown with round_corner_d; any text turns
		// it back on with round_corner_a_selector. Until the first edit, the button keeps whatever
		// state the layout gives it.
		if (TextUtils.isEmpty(emailEdit.getText().toString())) {
			findPwdBtn.setEnabled(false);
			findPwdBtn.setBackgroundResource(R.drawable.round_corner_d);
		} else {
			findPwdBtn.setEnabled(true);
			findPwdBtn.setBackgroundResource(R.drawable.round_corner_a_selector);
		}
	}
}
