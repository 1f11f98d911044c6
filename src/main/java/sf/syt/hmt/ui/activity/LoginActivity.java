/*
 * Signs a user in with a mobile number and password, and enables the login button only while both
 * fields are non-empty. login sends a LoginRequest whose LoginResultCallback holds this activity;
 * handleLoginResult either shows the server's weak-password message or opens the entrance activity
 * named in the intent, falling back to SytMainActivity. When the "is_change_country" extra is
 * true, back and finishWithResult go to the main activity of the current region instead.
 */
package sf.syt.hmt.ui.activity;

import android.app.AlertDialog;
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
import sf.syt.common.bean.LoginUserBean;
import sf.syt.cn.net.request.LoginRequest;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements TextWatcher, android.view.View.OnClickListener
{
	private Context context;
	// 登录按钮
	private Button loginButton;
	// 手机号输入框
	private EditText mobileInput;
	// 忘记密码
	private TextView forgetPasswordView;
	// 密码输入框
	private EditText passwordInput;
	/**
	 * Fully qualified class name from the entrance_activity extra; openTargetOrMain loads it by
	 * reflection.
	 */
	private String targetClassName;
	public static String ENTRANCE_ACTIVITY_KEY = "entrance_activity";

	/**
	 * Set from the "is_change_country" extra; false when the intent or its extras are missing.
	 */
	private boolean changingCountry;
	
	//弹窗提示
	private void showErrorDialog(String text)
	{
		// No dialog is shown once the activity is finishing, since its window is going away.
		if (!this.isFinishing())
		{
			new AlertDialog.Builder(LoginActivity.this)
			.setMessage(text)
			.setPositiveButton(R.string.ok, new ErrorDialogPositiveListener(this))
			.setNegativeButton(R.string.cancel, new ErrorDialogNegativeListener(this))
			.show();
		}
	}
	
	@Override
	protected void finishWithResult()
	{
		if(changingCountry)
		{
			goToMainActivity();
		}
		else
		{
			super.finishWithResult();
		}
	}

	/**
	 * Opens on tab 3, picking the main activity with isHmt, then isOverseas, then the remaining
	 * default. It records that class in BaseApplication and finishes this screen.
	 */
	private void goToMainActivity()
	{
		Bundle bundle = new Bundle();
		bundle.putInt("currentTab", 3);
		if (isHmt(context))
		{
			openActivity(SytMainActivity.class, bundle);
			BaseApplication.getInstance().setMainActivityClass(SytMainActivity.class);
		}
		else if (isOverseas(context))
		{
			openActivity(sf.syt.oversea.ui.activity.SytMainActivity.class, bundle);
			BaseApplication.getInstance().setMainActivityClass(sf.syt.oversea.ui.activity.SytMainActivity.class);
		}
		else
		{
			openActivity(sf.syt.cn.ui.activity.SytMainActivity.class, bundle);
			BaseApplication.getInstance().setMainActivityClass(sf.syt.cn.ui.activity.SytMainActivity.class);
		}
		finish();
	}
		
	@Override
	protected int getLayoutId()
	{
		return R.layout.hmt_login_layout;
	}
	
	/**
	 * The loading indicator is shown before the request; the raw field text is sent without
	 * trimming.
	 */
	private void login()
	{
		showLoading();

		LoginRequest loginRequest = new LoginRequest(LoginActivity.this);
		loginRequest.setMobile(mobileInput.getText().toString());
		loginRequest.setPassword(passwordInput.getText().toString());
		loginRequest.setCallback(new LoginResultCallback(this));
		loginRequest.execute();
	}

	/**
	 * Uses passwordInput and mobileInput, which initView assigns, so initView must run before
	 * this.
	 */
	@Override
	protected void initData(Bundle savedInstanceState)
	{
		
		targetClassName = getIntent().getStringExtra(ENTRANCE_ACTIVITY_KEY);
		context = this;
		headTitle.setText(R.string.login);
		passwordInput.setTypeface(Typeface.SANS_SERIF);
		headRight.setText(R.string.regist);
		mobileInput.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.reg_phone_icon), null, null, null);
		passwordInput.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.reg_pwd_icon), null, null, null);
		
		Intent intent = getIntent();
		if(intent != null)
		{
			Bundle params = intent.getExtras();
			if(params != null)
			{
				changingCountry = params.getBoolean("is_change_country", false);
			}
		}
	}

	@Override
	protected void initView()
	{
		loginButton = (Button) findViewById(R.id.login_btn);

		forgetPasswordView = (TextView) findViewById(R.id.forget_pwd_tv);
		mobileInput = (EditText) findViewById(R.id.mobile_et);
		passwordInput = (EditText) findViewById(R.id.pwd_et);
	}

	@Override
	protected void initEvents()
	{
		headRight.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		mobileInput.addTextChangedListener(this);
		passwordInput.addTextChangedListener(this);
	}
	
	/***
	 * 验证是否绑定了手机
	 */
	protected boolean isMobileValidated(LoginUserBean mLoginUserBean)
	{
		if (mLoginUserBean.isMobileValidation())// 判断是否绑定手机
		{
			return true;
		}
		else
		{
			showBindMobileDialog();
			return false;
		}
	}

	/**
	 * 登录结果处理
	 */
	protected void handleLoginResult(LoginUserBean mIsWeakPasswordBean)
	{
		// 密码较弱
		if (mIsWeakPasswordBean.IsPasswordWeak())
		{
			showErrorDialog(mIsWeakPasswordBean.getMessage());
		}
		else
		{
			openTargetOrMain();
		}
	}

	/**
	 * Both paths pass currentTab 2 and REORDER_TO_FRONT. If the named class cannot be loaded, the
	 * stack trace is printed, nothing is opened, and the activity still finishes.
	 */
	final void openTargetOrMain()
	{
		if(!TextUtils.isEmpty(targetClassName))
		{
			try
			{
	      Intent intent = new Intent(this, Class.forName(targetClassName));
	      intent.putExtra("currentTab", 2);
	      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	      startActivity(intent);
      }
      catch (ClassNotFoundException e)
      {
      	e.printStackTrace();
      }
		}
		else
		{
			Intent intent = new Intent(this, SytMainActivity.class);
			intent.putExtra("currentTab", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(intent);
		}
		this.finish();
	}

	/***
	 * 弹出消息提示框
	 */
	private void showBindMobileDialog()
	{
		if (!this.isFinishing())
		{
			new AlertDialog.Builder(LoginActivity.this)
				.setMessage(R.string.bind_mobile_tip)//提示消息
				.setPositiveButton(R.string.ok, new BindMobilePositiveListener(this))
				.setNegativeButton(R.string.cancel, new BindMobileNegativeListener(this))
				.show();
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	/**
	 * Both fields share this watcher, so each change reads both. Each icon turns red when its own
	 * field has text, and the button is enabled only when both have text; for example, a filled
	 * mobile field with an empty password keeps it disabled with the round_corner_d background.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String mobile = mobileInput.getText().toString();
		String password = passwordInput.getText().toString();

		if (!TextUtils.isEmpty(mobile))
		{
			mobileInput.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.reg_phone_icon_red), null, null, null);
		}
		else
		{
			mobileInput.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.reg_phone_icon), null, null, null);
		}

		if (!TextUtils.isEmpty(password))
		{
			passwordInput.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.reg_pwd_icon_red), null, null, null);
		}
		else
		{
			passwordInput.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.reg_pwd_icon), null, null, null);
		}

		if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password))
		{
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.round_corner_a_selector);
		}
		else
		{
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.round_corner_d);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 登录
			case R.id.login_btn:
				login();
				break;
			// 注册
			case R.id.head_right:
				Intent intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
				break;
			// 忘记密码
			case R.id.forget_pwd_tv:
				Intent retrieve = new Intent(this, RetrievePasswordByMobileActivity.class);
				startActivity(retrieve);
				break;
			default:
				break;
		}
	}
	
	/**
	 * With changingCountry set, back goes to the main activity and the event is consumed; any
	 * other key, or back without the flag, goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(changingCountry)
			{
				goToMainActivity();
				result = true;
			}
			else
			{
				result = super.onKeyDown(keyCode, event);
			}
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
