/*
 * Shows the account screen: the user name, the bound phone number in masked form or a not-bound
 * notice, and entries that open the name, password and phone editors. The name and number come
 * from intent extras, while the bind status comes from the stored login user. onActivityResult
 * applies returned values to the view and to loginUser, then saves it through UserUtils. Logout
 * sends a LogoutRequest whose result goes to LogoutCallback.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.net.request.LogoutRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;

public class MyAccountActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView headTitle;
	private TextView userName;
	private TextView userTelNumber;
	private TextView modifyOrBindTelNumber;
	private View modifyUserNameLayout;
	private View modifyTelNumberLayout;
	private View modifyPwdLayout;
	private Button   logoutBtn;
	private LoginUserBean loginUser;
	/**
	 * These request codes identify which editor returned. REQUEST_MODIFY_PWD has no case in
	 * onActivityResult, so a password result changes nothing here.
	 */
	private final int REQUEST_MODIFY_PWD = 1;
	private final int REQUEST_USER_NAME = 2;
	private final int REQUEST_TEL = 3;
	private final int REQUEST_BIND_TEL=4;
	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(getText(R.string.my_account));
		
		loginUser = UserUtils.getLoginUser(this);
		Intent intent = getIntent();
		String telNumber;
		String oldUserName = intent.getStringExtra("userName");
		userName.setText(oldUserName);
		// A flag value of "1" means the phone is bound. Because equals is called on the flag, the
		// stored login user and its flag must both be non-null. When the phone is not bound, the
		// action label switches to the binding text.
		if(loginUser.getMobileIsValidation().equals("1")){
			telNumber = getIntent().getStringExtra("telNumber");
			userTelNumber.setText(getString(R.string.binded_phone_pre)+" "+CheckUtil.maskTelNumber(telNumber));
		} else {
			userTelNumber.setText(R.string.no_bind_phone_number);
			modifyOrBindTelNumber.setText(R.string.binding);
		}
	}

	@Override
	protected void initView() {
		headTitle = (TextView) findViewById(R.id.head_title);
		logoutBtn = (Button) findViewById(R.id.logout_btn);
		userName = (TextView) findViewById(R.id.user_name);
		userTelNumber = (TextView) findViewById(R.id.user_tel_number);
		modifyUserNameLayout = findViewById(R.id.modify_user_name_layout);
		modifyTelNumberLayout = findViewById(R.id.modify_tel_number_layout);
		modifyPwdLayout = findViewById(R.id.modify_pwd_layout);
		modifyOrBindTelNumber = (TextView) findViewById(R.id.modify_or_bing_tel_number);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_my_account_layout;
	}

	@Override
	protected void initEvents() {
		logoutBtn.setOnClickListener(this);
		modifyUserNameLayout.setOnClickListener(this);
		modifyTelNumberLayout.setOnClickListener(this);
		modifyPwdLayout.setOnClickListener(this);
	}

	/**
	 * resultCode is not checked. Any returned Intent is applied, and it must carry a "result"
	 * extra. A return with null data, such as a cancel that sets no data, leaves everything as it
	 * was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String name;
		switch (requestCode) {
		case REQUEST_USER_NAME:
			if (data != null){
				name = data.getExtras().getString("result");
				userName.setText(name);
				loginUser.setName(name);
				UserUtils.saveLoginUser(this, loginUser);
			}
			break;
		// Changing and binding end the same way: show the masked number, relabel the action as
		// modify, store the number, mark it as validated, and persist the user.
		case REQUEST_TEL:
			if (data != null){
				String telNumber = data.getExtras().getString("result");
				userTelNumber.setText(getString(R.string.binded_phone_pre)+" "+CheckUtil.maskTelNumber(telNumber));
				modifyOrBindTelNumber.setText(R.string.modify);
				loginUser.setMobile(telNumber);
				loginUser.setMobileIsValidation("1");
				UserUtils.saveLoginUser(this, loginUser);
			}
			break;
		case REQUEST_BIND_TEL:
			if (data != null){
				String telNumber = data.getExtras().getString("result");
				userTelNumber.setText(getString(R.string.binded_phone_pre)+" "+CheckUtil.maskTelNumber(telNumber));
				modifyOrBindTelNumber.setText(R.string.modify);
				loginUser.setMobile(telNumber);
				loginUser.setMobileIsValidation("1");
				UserUtils.saveLoginUser(this, loginUser);
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			//点击修改用户名
			case R.id.modify_user_name_layout:
				intent = new Intent(this, ModifyUserNameActivity.class);
				intent.putExtra("userName", userName.getText());
				startActivityForResult(intent, REQUEST_USER_NAME);
				break;
			//点击修改密码按钮
			case R.id.modify_pwd_layout:
				intent = new Intent(this, ModifyPasswordActivity.class);
				startActivityForResult(intent, REQUEST_MODIFY_PWD);
				break;
			// Bound numbers are changed, others bound.
			case R.id.modify_tel_number_layout:
				intent = new Intent(this, BindPhoneNumberActivity.class);
				// The request code follows the current bind state, so a first bind returns as
				// REQUEST_BIND_TEL and a change returns as REQUEST_TEL.
				startActivityForResult(intent, "1".equals(loginUser.getMobileIsValidation()) ? REQUEST_TEL : REQUEST_BIND_TEL);
				break;
			//点击退出登录按钮
			case R.id.logout_btn:
				// The loading indicator is shown before the asynchronous request. Its later
				// handling belongs to the callback.
				showLoading();
				//向服务器发送退出登录的请求
				LogoutRequest logoutRequest = new LogoutRequest(MyAccountActivity.this);
				logoutRequest.setMemNo(loginUser.getMemNo());
				logoutRequest.setCallback(callback);
				logoutRequest.execute();
				break;
			default:
				break;
		}
	}

	/**
	 * Created along with the activity and bound to this instance, then given to each logout
	 * request.
	 */
	ResultCallback<String> callback = new LogoutCallback(this);

}
