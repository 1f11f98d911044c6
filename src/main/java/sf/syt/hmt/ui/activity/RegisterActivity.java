/*
 * Registers a new account from a region, mobile number, password and captcha. initData fills the
 * title bar, loads three parallel resource arrays of region names, phone codes and country codes,
 * shows the name for the stored country code and builds the region popup. Clicks toggle that
 * popup, open LoginActivity, request a captcha with a countdown on its button, or submit
 * registration; the requests report to RegisterCaptchaCallback and RegisterSubmitCallback, each
 * built with this activity. The text watcher enables the register button once all three input
 * fields hold text.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.CaptchaCountDownTimer;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.api.request.RegisterCaptchaRequest;
import sf.syt.cn.net.request.RegisterRequest;

/**
 * @Description:注册功能
 */
public class RegisterActivity extends BaseActivity implements TextWatcher , View.OnClickListener {

    TextView regionView;
    private EditText mobileEdit;
    private EditText passwordEdit;
    private EditText captchaEdit;
    private Button captchaButton;
    private Button registButton;

    CaptchaCountDownTimer countDownTimer;
    LayoutInflater layoutInflater;
    PopupWindow regionPopup;
    /**
     * Starts from UserUtils.getCountryCode and is sent with both the captcha and the register
     * request.
     */
    String countryCode;
    /**
     * The three arrays are matched by index: initData finds the position of a country code in
     * countryCodes and shows regionNames at that same position.
     */
    String[] regionNames;
    String[] regionPhoneCodes;
    String[] countryCodes;

    /**
     * @return void
     * @Description: 初始化区域弹窗
     */
    private void initRegionPopup() {
        // Inflated without a parent, so its size comes from the WRAP_CONTENT values given to the
        // PopupWindow below.
        View layout = layoutInflater.inflate(R.layout.reg_region_pop, null);
        ListView listView = (ListView) layout.findViewById(R.id.region_list);
        listView.setAdapter(new RegionAdapter(this));
        regionPopup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        regionPopup.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_light));
        regionPopup.setOutsideTouchable(true);
        // Focusable, so a tap outside (on the anchor too) only closes it and does not go on to
        // the anchor, which would open it again.
        regionPopup.setFocusable(true);
    }

    private void requestCaptcha() {
        // For an invalid number only a toast shows. A valid one sends the request and starts the
        // countdown at once, without waiting for the response.
        if (!CheckUtil.isValidMobile(mobileEdit.getText().toString())) {
            showToast(R.string.please_fill_in_the_valid_mobile_number);
        } else {
            RegisterCaptchaRequest request = new RegisterCaptchaRequest(this);
            request.setCountryCode(countryCode);
            request.setMobile(mobileEdit.getText().toString());
            request.setCallback(new RegisterCaptchaCallback(this));
            request.execute();
            // Created on first use and kept, so later requests call start on the same instance;
            // onDestroy cancels it.
            if (countDownTimer == null) {
                countDownTimer = new CaptchaCountDownTimer(captchaButton, getResources());
            }
            countDownTimer.start();
        }
    }

    private void submitRegister() {
        // Only the mobile number is validated here; password and captcha just have to be
        // non-empty, which the button state set in onTextChanged already requires.
        if (!CheckUtil.isValidMobile(mobileEdit.getText().toString())) {
            showToast(R.string.please_fill_in_the_valid_mobile_number);
        } else {
            // The loading indicator is shown only when a request is actually sent.
            showLoading();
            RegisterRequest request = new RegisterRequest(this);
            request.setCountryCode(countryCode);
            request.setMobile(mobileEdit.getText().toString());
            request.setPassword(passwordEdit.getText().toString());
            request.setCaptcha(captchaEdit.getText().toString());
            request.setCallback(new RegisterSubmitCallback(this));
            request.execute();
        }
    }

    /*
     * (non-Javadoc)
     * @see sf.syt.common.base.BaseActivity#initData(Bundle)
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // headTitle and headRight are inherited from BaseActivity.
        headTitle.setText(R.string.regist);
        headRight.setText(R.string.login);
        headRight.setOnClickListener(this);
        regionNames = getResources().getStringArray(R.array.regionName);
        regionPhoneCodes = getResources().getStringArray(R.array.regionPhoneCode);
        countryCodes = getResources().getStringArray(R.array.countryCode);
        layoutInflater = LayoutInflater .from(this);

        countryCode = UserUtils.getCountryCode(this);
        // Linear scan by position: if countryCode matches no entry, regionView keeps its layout
        // text. regionNames is read at the same i, so it must be at least as long as countryCodes.
        for (int i = 0; i < countryCodes.length; i++) {
            if (countryCodes[i].equals(countryCode)) {
                regionView.setText(regionNames[i]);
                break;
            }
        }
        // Built last because it needs layoutInflater, set above.
        initRegionPopup();
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    /*
     * (non-Javadoc)
     * @see sf.syt.common.base.BaseActivity#initView()
     */
    @Override
    protected void initView() {
        regionView = (TextView) findViewById(R.id.region_value);
        mobileEdit = (EditText) findViewById(R.id.mobile_value);
        passwordEdit = (EditText) findViewById(R.id.password_value);
        captchaEdit = (EditText) findViewById(R.id.captcha_value);
        captchaButton = (Button) findViewById(R.id.captcha_btn);
        registButton = (Button) findViewById(R.id.regist_btn);
    }

    /*
     * (non-Javadoc)
     * @see sf.syt.common.base.BaseActivity#getLayoutId()
     */
    @Override
    protected int getLayoutId() {
        return R.layout.hmt_register_layout;
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /*
     * (non-Javadoc)
     * @see sf.syt.common.base.BaseActivity#initEvents()
     */
    @Override
    protected void initEvents() {
        regionView.setOnClickListener(this);
        captchaButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        // All three fields share one watcher, so onTextChanged rechecks every field whichever one
        // changed.
        mobileEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        captchaEdit.addTextChangedListener(this);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_value:
                // Toggles the popup, shown under regionView and shifted 100 pixels to the left.
                if (!regionPopup.isShowing()) {
                    regionPopup.showAsDropDown(regionView, -100, 0);
                } else {
                    regionPopup.dismiss();
                }
                break;
            case R.id.head_right:
                // Finishing here means back from the login screen does not return to registration.
                startActivity(new Intent(this, LoginActivity.class));
                this.finish();
                break;
            case R.id.captcha_btn:
                requestCaptcha();
                break;
            case R.id.regist_btn:
                submitRegister();
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads all three fields rather than s, so the state reflects the whole form. Example:
        // with mobile and password filled and captcha empty the button stays disabled on
        // round_corner_d; typing one captcha character enables it with round_corner_a_selector.
        if (!TextUtils.isEmpty(mobileEdit.getText().toString())
                && !TextUtils.isEmpty(passwordEdit.getText().toString())
                && !TextUtils.isEmpty(captchaEdit.getText().toString())) {
            registButton.setEnabled(true);
            registButton.setBackgroundResource(R.drawable.round_corner_a_selector);
        } else {
            registButton.setEnabled(false);
            registButton.setBackgroundResource(R.drawable.round_corner_d);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a running countdown from updating captchaButton after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
