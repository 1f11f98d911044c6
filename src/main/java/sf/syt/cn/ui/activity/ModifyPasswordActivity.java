/*
 * Lets the user enter an old and a new password, and keeps the submit button enabled only while
 * both fields hold text. The activity is the text watcher on both fields, so an edit to either one
 * re-checks the button against the current contents of both. checkInput shows a toast for the
 * first empty field and returns false. showAlert builds a titled alert with one OK button. Both
 * are package-visible, and the submit and dialog listeners are each built with this activity.
 */
package sf.syt.cn.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

public class ModifyPasswordActivity extends BaseActivity implements TextWatcher {

	private TextView titleView;

	EditText oldPwdEdit;

	EditText newPwdEdit;

	private Button submitButton;

	@Override
	protected int getLayoutId() {
		return R.layout.modify_password_layout;
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		oldPwdEdit = (EditText) findViewById(R.id.old_pwd_et);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd_et);
		submitButton = (Button) findViewById(R.id.submit_btn);
	}
	
	

	@Override
	protected void initEvents() {
		// Both fields share one watcher, so onTextChanged ignores its arguments and reads both
		// fields on every change.
		oldPwdEdit.addTextChangedListener(this);
		newPwdEdit.addTextChangedListener(this);
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * The dialog is built on this activity, so its window is attached to this activity's window.
	 */
	void showAlert(int resId, String message) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.create();
		dialog.setTitle(resId);
		dialog.setMessage(message);
		dialog.setButton(getText(R.string.ok), new ConfirmDialogListener(this));
		dialog.show();

	}

	final boolean checkInput() {
		// The old-password field is checked first, so when both are empty only the old-password
		// toast appears.
		if (TextUtils.isEmpty(oldPwdEdit.getText().toString())) {
			Toast.makeText(this, R.string.please_enter_your_old_pwd, Toast.LENGTH_SHORT).show();
			return false;
		}else if(TextUtils.isEmpty(newPwdEdit.getText().toString())){
			Toast.makeText(this, R.string.please_enter_new_password, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String oldPwdString = oldPwdEdit.getText().toString();
		String newPwdString = newPwdEdit.getText().toString();
		// Example: old field "abc" and new field empty gives the plain background and a disabled
		// button; typing one character into the new field switches to the selector background and
		// enables it.
		if (!TextUtils.isEmpty(oldPwdString) && !TextUtils.isEmpty(newPwdString)) {
			submitButton.setBackgroundResource(R.drawable.round_corner_a_selector);
			submitButton.setEnabled(true);
		} else {
			submitButton.setBackgroundResource(R.drawable.round_corner_d);
			submitButton.setEnabled(false);
		}

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getText(R.string.modify_password));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
