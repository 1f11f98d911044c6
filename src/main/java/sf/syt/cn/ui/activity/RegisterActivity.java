/*
 * Registration screen. The user types a mobile number and an SMS code into SmsAuthenticationView,
 * and the register button checks the number, shows loading and sends a RegisterRequest with the
 * country "CN", the number and the code. RegisterCallback gets the activity and the code. Its own
 * listener handles SMS events. The header's right text opens login, and the agreement text opens
 * the user agreement.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.net.request.RegisterRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.widget.SmsAuthListener;
import sf.syt.common.widget.SmsAuthenticationView;
import sf.syt.common.util.tools.CheckUtil;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 上下文
     */
    Context context;
    /**
     * 注册按钮
     */
    Button registerButton;

    /**
     * 国家或地区版本的代码
     */
    String country = "CN";
    
    /**
     * 用户协议
     */
    private TextView sfDealText;
    /**
     * 短信验证view
     */
    SmsAuthenticationView smsAuthView;
    /**
     * 短信验证回调
     */
    private SmsAuthListener smsListener = new RegisterSmsListener(this);
    
    /**
     * 提交注册请求
     */
    private void submitRegister() {
        String mobile = smsAuthView.getMobile();
        String authCode = smsAuthView.getCaptcha();

        // Only the mobile format is checked here; the SMS code is sent as entered.
        if (!CheckUtil.isMobile(mobile)) {
            showToast(R.string.please_fill_in_the_valid_mobile_number);
            return;
        }
       
        // Loading shows only after the number passes, so a rejected number leaves no spinner
        // behind.
        showLoading();
        RegisterRequest request = new RegisterRequest(this);
        request.setCountry(country);
        request.setMobile(mobile);
        request.setVerifyCode(authCode);
        // A new callback is made for each submit so it carries the code used in that request.
        request.setCallback(new RegisterCallback(this,authCode));
        request.execute();
    }
    
        @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        headTitle.setText(R.string.regist);
        headRight.setText(R.string.login);
        // The SMS listener is set here, after initView has found smsAuthView.
        smsAuthView.setCallback(smsListener);
        smsAuthView.setItemLineVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_layout;
    }

    @Override
    protected void initView() {
        registerButton = (Button) findViewById(R.id.regist_btn);
        sfDealText = (TextView) findViewById(R.id.sf_deel_tv);
        smsAuthView = (SmsAuthenticationView) findViewById(R.id.sms_authentication_view);
    }

    @Override
    protected void initEvents() {
    	headRight.setOnClickListener(this);
    	registerButton.setOnClickListener(this);
    	sfDealText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
    	// One click handler serves all three views and tells them apart by view id.
    	switch (v.getId()) {
    	case R.id.head_right:	
    		intent = new Intent(this,LoginActivity.class);
    		startActivity(intent);
			break;
    	case R.id.regist_btn:
			submitRegister();
			break;
    	case R.id.sf_deel_tv:
    		intent = new Intent(this,SfUserAggrementActivity.class);
    		startActivity(intent);
    		break;	
		default:
			break;
		}
    }
}
