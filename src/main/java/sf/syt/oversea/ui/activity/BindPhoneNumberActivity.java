/*
 * Binds a phone number to the logged-in member in two steps. The code button requests a
 * verification code for the typed number, and the submit button sends the number with the entered
 * code in a bind request. Both requests carry the member number from the login user read in
 * initData and usage type "1". Each request reports to its own callback object. Input checks run
 * before each send and show a toast instead of sending when they fail.
 */
package sf.syt.oversea.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.cn.net.request.BindPhoneRequest;
import sf.syt.oversea.api.request.VerificationCodeRequest;

/**
 * @描述 绑定手机号
 */
public class BindPhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    EditText phoneInput;
    private EditText codeInput;
    private Button getCodeButton;
    private Button submitButton;
    private LoginUserBean loginUser;

    @Override
    protected void initData(Bundle savedInstanceState) {

        this.titleView.setText(getResources().getText(R.string.bind_phone_number));
        // Read once here. Both click paths call loginUser.getMemNo(), so they need a logged-in
        // user when this screen is set up.
        loginUser = UserUtils.getLoginUser(this);
    }

    @Override
    protected void initView() {

        this.titleView = (TextView) findViewById(R.id.head_title);
        phoneInput = (EditText) findViewById(R.id.phone_number_bind_et);
        codeInput = (EditText) findViewById(R.id.verification_code_et);
        getCodeButton = (Button) findViewById(R.id.get_verification_code_btn);
        submitButton = (Button) findViewById(R.id.submit_btn);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.binding_phone_number_layout;
    }

    @Override
    protected void initEvents() {

        this.getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.get_verification_code_btn:

                // Only the phone number is checked before asking for a code, so the code field may
                // still be empty here.
                if (isPhoneValid()) {

                    VerificationCodeRequest codeRequest = new VerificationCodeRequest(this);

                    codeRequest.setMemNo(loginUser.getMemNo());
                    codeRequest.setPhoneNumber(phoneInput.getText().toString());
                    codeRequest.setUsageType("1");
                    codeRequest.setCallback(new VerificationCodeCallback(this));
                    codeRequest.execute();
                }

                break;

            case R.id.submit_btn:

                if (isFormValid()) {

                    BindPhoneRequest bindRequest = new BindPhoneRequest(this);

                    bindRequest.setMemNo(loginUser.getMemNo());
                    bindRequest.setPhoneNumber(phoneInput.getText().toString());
                    bindRequest.setUsageType("1");
                    bindRequest.setVerificationCode(codeInput.getText().toString());
                    bindRequest.setCallback(new BindPhoneCallback(this));
                    bindRequest.execute();
                }

                break;

            default:
                break;
        }
    }

    /**
     * 检测手机号是否有效
     *
     * @return
     */
    private boolean isPhoneValid() {

        boolean isValid = false;

        // Length is the only test. For example, a 10-character entry fails and shows the toast,
        // while any 11 characters pass.
        if (TextUtils.isEmpty(this.phoneInput.getText()) || this.phoneInput.getText().length() != 11) {

            Toast.makeText(this, R.string.please_enter_11_mobile_phone_number, Toast.LENGTH_SHORT).show();

        } else {

            isValid = true;
        }

        return isValid;
    }

    /**
     * 检测表单
     *
     * @return
     */
    private boolean isFormValid() {

        boolean isValid = false;

        // The phone check runs first, so when both fields are bad only the phone toast appears.
        // The code is only checked for being non-empty.
        if (TextUtils.isEmpty(this.phoneInput.getText()) || this.phoneInput.getText().length() != 11) {

            Toast.makeText(this, R.string.please_enter_11_mobile_phone_number, Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(codeInput.getText())) {

            Toast.makeText(this, R.string.please_input_verification_code, Toast.LENGTH_SHORT).show();

        } else {

            isValid = true;
        }

        return isValid;
    }

}
