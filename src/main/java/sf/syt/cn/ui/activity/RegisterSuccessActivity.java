/*
 * Screen shown after a successful registration. It offers setting a password or going straight to
 * the main screen. Both buttons start the next activity and finish this one. Going back also opens
 * the main screen before the parent's back handling runs.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

/**
 * 注册成功
 */
public class RegisterSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 设置密码
	 */
	private Button setPasswordBtn;
	
	/**
	 * 去体验
	 */
	private Button experienceBtn;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.register_success);
	}

	@Override
	protected void initView() {
		setPasswordBtn = (Button) findViewById(R.id.btn_set_password);
		experienceBtn  = (Button) findViewById(R.id.btn_experence);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.register_success;
	}

	@Override
	protected void initEvents() {
		setPasswordBtn.setOnClickListener(this);
		experienceBtn.setOnClickListener(this);
	}
	
	/**
	 * Back leads to the main screen, not to the registration screen, and then the inherited back
	 * behavior runs.
	 */
	@Override
	protected void goBack() {
		// 返回主页
		Intent intent = new Intent(RegisterSuccessActivity.this, SytMainActivity.class);
		startActivity(intent);
		super.goBack();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_set_password:
			intent = new Intent(this, SetPasswordActivity.class);
			startActivity(intent);
			// Finishing here means back from the password screen does not return to this page.
			finish();
			break;
			
		case R.id.btn_experence:
			 
			 intent = new Intent(this, SytMainActivity.class);
			 Bundle bundle = new Bundle();
			 // The main activity receives tab index 3 under the "currentTab" key.
			 bundle.putInt("currentTab", 3);
			 intent.putExtras(bundle);
			 startActivity(intent);
			 finish();
			break;
		default:
			break;
		}
	}
}
