/*
 * Binds a mobile number to the logged-in member: the user picks a region from a popup list, enters
 * a number, requests a captcha and submits number and captcha through BindPhoneRequest. The region
 * code starts from UserUtils and goes with both requests. The submit button is enabled only while
 * both text fields hold text. A countdown timer on the captcha button starts with each captcha
 * request and is cancelled in onDestroy.
 */
package sf.syt.hmt.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.net.request.BindPhoneRequest;
import sf.syt.cn.net.request.CaptchaRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CaptchaCountDownTimer;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;

public class BindPhoneNumberActivity extends BaseActivity implements
        TextWatcher, OnClickListener {

    TextView regionView;

    EditText mobileInput;

    private EditText captchaInput;

    private Button captchaBtn;

    private Button submitBtn;

    LoginUserBean loginUser;

    /**
     * Created on the first captcha request and reused after that.
     */
    CaptchaCountDownTimer captchaTimer;

    /**
     * Region sent with both requests; taken from UserUtils in initData.
     */
    String regionCode;

    LayoutInflater inflater;

    PopupWindow regionPopup;

    /**
     * Matched by index with countryCodes in initData, so the arrays must keep the same order.
     */
    String[] regionNames;

    String[] regionPhoneCodes;

    String[] countryCodes;

    // ///////////////////////////////////////////////////////////////////////////
    // / Life Cycle
    // ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void initView() {
        regionView = (TextView) findViewById(R.id.region_value);
        mobileInput = (EditText) findViewById(R.id.mobile_value);
        captchaInput = (EditText) findViewById(R.id.captcha_value);
        captchaBtn = (Button) findViewById(R.id.captcha_btn);
        submitBtn = (Button) findViewById(R.id.submit_btn);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_mobile_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        headTitle.setText(R.string.bind_phone_number);
        // Read once here; both requests take the member number from it.
        loginUser = UserUtils.getLoginUser(this);
        regionNames = getResources().getStringArray(R.array.regionName);
        regionPhoneCodes = getResources().getStringArray(R.array.regionPhoneCode);
        countryCodes = getResources().getStringArray(R.array.countryCode);
        inflater = LayoutInflater.from(this);
        regionCode = UserUtils.getRegionCode(this);
        // Looks for the region code in countryCodes and shows the name at the same index, e.g. a
        // match at index 2 shows regionNames[2]; with no match the region view keeps the text from
        // the layout.
        for (int i = 0; i < countryCodes.length; i++) {
            if (countryCodes[i].equals(regionCode)) {
                regionView.setText(regionNames[i]);
                break;
            }
        }
        // onClick depends on regionPopup already existing.
        initRegionPopup();
    }

    @Override
    protected void initEvents() {
        regionView.setOnClickListener(this);
        captchaBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        mobileInput.addTextChangedListener(this);
        captchaInput.addTextChangedListener(this);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // / Listeners TextWatcher
    // ///////////////////////////////////////////////////////////////////////////
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both inputs share this watcher and both fields are checked each time, so clearing either
        // one disables the button again.
        if (TextUtils.isEmpty(mobileInput.getText().toString())
                || TextUtils.isEmpty(captchaInput.getText().toString())) {
            submitBtn.setEnabled(false);
            submitBtn.setBackgroundResource(R.drawable.round_corner_d);
        } else {
            submitBtn.setEnabled(true);
            submitBtn.setBackgroundResource(R.drawable.round_corner_a_selector);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // ///////////////////////////////////////////////////////////////////////////
    // / Utils
    // ///////////////////////////////////////////////////////////////////////////
    private void initRegionPopup() {
        View view = inflater.inflate(R.layout.reg_region_pop, null);
        ListView listView = (ListView) view.findViewById(R.id.region_list);
        listView.setAdapter(new RegionAdapter(this));
        // Sized to wrap its content, with the region list built on a RegionAdapter holding this
        // activity.
        regionPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss a PopupWindow only when it has a background, so the drawable is
        // set together with setOutsideTouchable.
        regionPopup.setBackgroundDrawable(getResources().getDrawable(
                android.R.drawable.screen_background_light));
        regionPopup.setOutsideTouchable(true);
        // Focusable, so a tap outside (on the anchor too) only closes it and does not go on to
        // the anchor, which would open it again.
        regionPopup.setFocusable(true);
    }

    private void sendCaptcha() {
        // An invalid number only shows a toast; no request is sent and no timer starts.
        if (!CheckUtil.isMobile(mobileInput.getText().toString())) {
            showToast(R.string.please_fill_in_the_valid_mobile_number);
        } else {
            CaptchaRequest captchaRequest = new CaptchaRequest(this);
            captchaRequest.setRegionCode(regionCode);
            captchaRequest.setMemberNo(loginUser.getMemNo());
            captchaRequest.setMobile(mobileInput.getText().toString());
            captchaRequest.setType("1");
            captchaRequest.setCallback(new CaptchaCallback(this));
            captchaRequest.execute();
            // The countdown starts right after the request is sent, without waiting for its
            // response.
            if (captchaTimer == null) {
                captchaTimer = new CaptchaCountDownTimer(captchaBtn,
                        getResources());
            }
            captchaTimer.start();
        }
    }

    private void submitBind() {
        // Only the mobile format is checked here; a non-empty captcha is already required by the
        // submit button state.
        if (!CheckUtil.isMobile(mobileInput.getText().toString())) {
            showToast(R.string.please_fill_in_the_valid_mobile_number);
        } else {
            showLoading();
            BindPhoneRequest bindPhoneRequest = new BindPhoneRequest(this);
            bindPhoneRequest.setRegionCode(regionCode);
            bindPhoneRequest.setMemberNo(loginUser.getMemNo());
            bindPhoneRequest.setMobile(mobileInput.getText().toString());
            bindPhoneRequest.setType("1");
            bindPhoneRequest.setCaptcha(captchaInput.getText().toString());
            // BindPhoneCallback gets this activity to handle the response.
            bindPhoneRequest.setCallback(new BindPhoneCallback(this));
            bindPhoneRequest.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.region_value:
            if (!regionPopup.isShowing()) {
                // The popup opens below the region view, shifted 100 px to the left. It is
                // dismissed instead when it is already showing.
                regionPopup.showAsDropDown(regionView, -100, 0);
            } else {
                regionPopup.dismiss();
            }
            break;
        case R.id.captcha_btn:
            sendCaptcha();
            break;
        case R.id.submit_btn:
            submitBind();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it stops updating the button once the activity is gone.
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        super.onDestroy();
    }

}
