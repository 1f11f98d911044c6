/*
 * Provides the password-change screen, with old and new password fields and a submit button.
 * initData writes to headTitle, so initView must bind the views before it runs. The submit click
 * is handed to SubmitClickListener with this activity. checkInput and showDialog are the input
 * check and the OK-only alert that are available to that flow.
 */
package sf.syt.oversea.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

public class ModifyPasswordActivity extends BaseActivity {

	private TextView headTitle;
	EditText oldPwdEt;
	EditText newPwdEt;
	private Button submitBtn;

	/**
	 * Builds an alert with a title resource and a free-text message. Its single OK button is bound
	 * to DialogOkListener for this activity.
	 */
	private void showDialog(int titleResId, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(titleResId);
		alertDialog.setMessage(message);
		alertDialog.setButton(getText(R.string.ok), new DialogOkListener(ModifyPasswordActivity.this));

		alertDialog.show();
	}

	/**
	 * Checks the old password first, so only the first empty field gets a toast. Returns true only
	 * when both fields are non-empty. A field holding only spaces still counts as filled, and no
	 * length or match rule is applied here.
	 */
	final boolean checkInput() {
		boolean flag = false;
		if (TextUtils.isEmpty(oldPwdEt.getText().toString())) {
			Toast.makeText(this, R.string.please_enter_your_old_pwd, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(newPwdEt.getText().toString())) {
			Toast.makeText(this, R.string.please_enter_new_password, Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}

		return flag;
		}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(getResources().getText(R.string.modify_password));
	}

	@Override
	protected void initView() {
		headTitle = (TextView) findViewById(R.id.head_title);
		oldPwdEt = (EditText)findViewById(R.id.old_pwd_et);
		newPwdEt = (EditText)findViewById(R.id.new_pwd_et);
		submitBtn = (Button)findViewById(R.id.submit_btn);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_modify_password_layout;
	}

	@Override
	protected void initEvents() {
		submitBtn.setOnClickListener(new SubmitClickListener(ModifyPasswordActivity.this));
		
	}
	
}
