/*
 * Handles sign-in by mobile number and password. A text change in either field recolors the field
 * icons and enables the login button only while both fields are filled; the button sends a
 * LoginRequest with a LoginResultCallback. The header's right button opens registration, and the
 * forgot-password link opens email recovery. When the activity starts with the "is_change_country"
 * extra set, the back key and finishWithResult both go to the region's main screen on tab 3
 * instead, closing the other activities. launchTarget opens the class named in the
 * "entrance_activity" extra, or the overseas main screen, and closes this one.
 */
package sf.syt.oversea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.cn.net.request.LoginRequest;

public class LoginActivity extends BaseActivity implements TextWatcher,View.OnClickListener{
	
	private Button loginButton;
	private TextView forgetPwdView;
	private EditText mobileInput;
	private EditText pwdInput;
	/** 从哪个界面转入登录界面的 */
	private String targetClassName;
	/** 打开哪个界面的扩展属性Key */
	public static String entranceExtraKey = "entrance_activity";
	
	private boolean changeCountry;
	
	private Context context;
	
	/**
	 * The region checks run in order: hmt first, then overseas, and otherwise the cn main screen.
	 * The unqualified SytMainActivity is the one in this package.
	 */
	private void navigateToMain() {
		Bundle bundle = new Bundle();
		// Each branch opens its main screen on tab index 3.
		bundle.putInt("currentTab", 3);
		if(isHmt(context)){
			openActivity(sf.syt.hmt.ui.activity.SytMainActivity.class, bundle);
			BaseApplication.getInstance().finishAllExcept(sf.syt.hmt.ui.activity.SytMainActivity.class);
		}else if(isOverseas(context)){
			openActivity(SytMainActivity.class, bundle);
			BaseApplication.getInstance().finishAllExcept(SytMainActivity.class);
		}else{
			openActivity(sf.syt.cn.ui.activity.SytMainActivity.class, bundle);
			BaseApplication.getInstance().finishAllExcept(sf.syt.cn.ui.activity.SytMainActivity.class);
		}
		// finish() closes this screen as well.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when changeCountry is set; otherwise the default handling runs.
		if(keyCode == KeyEvent.KEYCODE_BACK && changeCountry){
			navigateToMain();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		targetClassName = getIntent().getStringExtra(entranceExtraKey);
		// navigateToMain passes this to the region checks, so it must be set before the back key
		// or finishWithResult can call that method.
		context = this;
		headTitle.setText(R.string.login);
		pwdInput.setTypeface(Typeface.SANS_SERIF);
		headRight.setText(R.string.regist);
		mobileInput.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.reg_phone_icon), null, null, null);
		pwdInput.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.reg_pwd_icon), null, null, null);
		final Intent intent = getIntent();
		if (intent != null)
		{
			final Bundle extra = intent.getExtras();
			if (extra != null)
			{
				// Stays false when the intent has no extras.
				changeCountry = extra.getBoolean("is_change_country", false);
			}
		}
	}

	@Override
	protected void initView() {
		loginButton = (Button) findViewById(R.id.login_btn);
		forgetPwdView = (TextView) findViewById(R.id.forget_pwd_tv);
		mobileInput = (EditText) findViewById(R.id.mobile_et);
		pwdInput = (EditText) findViewById(R.id.pwd_et);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_login_layout;
	}

	@Override
	protected void initEvents() {
		headRight.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);
		
		mobileInput.addTextChangedListener(this);
		pwdInput.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch(viewId){
		case R.id.head_right:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.login_btn:
			doLogin();
			break;
		case R.id.forget_pwd_tv:
			startActivity(new Intent(this,RetrievePasswordByEmailActivity.class));
			break;
		default:
			break;
		}
	}

	private void doLogin() {
		showLoading();
		LoginRequest request = new LoginRequest(this);
		// This method checks nothing itself; onTextChanged enables the button only while both
		// fields have text.
		request.setMobile(mobileInput.getText().toString());
		request.setPassword(pwdInput.getText().toString());
		request.setCallback(new LoginResultCallback(this));
		request.execute();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields share this watcher, so each change re-reads both fields instead of relying
		// on s.
		String mobileStr = mobileInput.getText().toString();
		String pwdStr = pwdInput.getText().toString();
		int inputCan = !TextUtils.isEmpty(mobileStr) ? R.drawable.reg_phone_icon_red : R.drawable.reg_phone_icon;
		int pwdCan = !TextUtils.isEmpty(pwdStr) ? R.drawable.reg_pwd_icon_red : R.drawable.reg_pwd_icon;
		mobileInput.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(inputCan), null, null, null);
		pwdInput.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(pwdCan), null, null, null);
		
		if(!TextUtils.isEmpty(mobileStr) && !TextUtils.isEmpty(pwdStr)){
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.round_corner_a_selector);
		}else{
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.round_corner_d);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	/**
	 * 根据不同界面转入顺序进行不同的操作 ，并关闭此页面
	 */
	final void launchTarget()
	{
		if (!TextUtils.isEmpty(targetClassName))
		{
			try
			{
				// The class is looked up by its name. If it is not found, the error is printed and
				// the screen still closes without opening anything.
				Intent intent = new Intent(this, Class.forName(targetClassName));
				// REORDER_TO_FRONT brings an existing instance of the target to the front instead
				// of starting another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		}else{
			Intent intent = new Intent(this, SytMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}
		finish();
	}
	@Override
	protected void finishWithResult() {
		// Mirrors onKeyDown: after a country change the region's main screen opens instead of the
		// normal result handling.
		if(changeCountry){
			navigateToMain();
		}else{
			super.finishWithResult();
		}
	}
	
}
