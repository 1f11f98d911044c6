/*
 * Password reset by mobile. initData loads three string arrays that run in parallel by index,
 * finds the stored country code among them and shows the matching region name. It then builds the
 * region popup and wires the SMS view. Edits to the password field turn the reset button on only
 * when the password, mobile number and captcha are all filled in. The reset button sends the
 * mobile number, code and new password in a RetrievePwdMobileRequest handled by
 * RetrievePwdMobileCallback. The region text toggles the popup, and another text switches to
 * recovery by email.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.net.request.RetrievePwdMobileRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.SmsAuthListener;
import sf.syt.common.widget.SmsAuthenticationView;

/**
 * 手机找回密码
 */
public class RetrievePasswordByMobileActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener {

    Context context;
    /**
     * 区域选择
     */
    TextView regionText;
    /**
     * 密码值
     */
    EditText passwordEdit;

    /**
     * 重置密码
     */
    Button resetBtn;

    /**
     * 找回密码类型,点击跳转
     */
    private TextView retrieveTypeText;

    /**
     * 国家或地区版本的代码
     */
    String defaultCountry;

    /**
     * 布局加载器
     */
    LayoutInflater inflater;

    /**
     * Built once in initData, then shown and dismissed by clicks on regionText.
     */
    PopupWindow regionPopup;

    /**
     * regionNames, regionPhoneCodes and countryCodes are read from resources with the same index
     * order, so index i in one matches index i in the others.
     */
    String[] regionNames;

    String[] regionPhoneCodes;

    String[] countryCodes;

    /**
     * 手机短信验证
     */
    SmsAuthenticationView smsAuthView;


    /**
     * 短信验证回调
     */
    private SmsAuthListener smsListener = new RetrievePwdMobileSmsListener(this);

    /**
     * 提交重置密码
     */
    private void submitReset() {
        // No field is checked here; the enable rule in afterTextChanged is the only guard before
        // submit.
        showLoading();
        RetrievePwdMobileRequest request = new RetrievePwdMobileRequest(this);

        request.setMobile(smsAuthView.getMobile());
        request.setVerifyCode(smsAuthView.getCaptcha());
        // The password is sent as typed; the trim in afterTextChanged only affects the emptiness
        // check.
        request.setPassword(passwordEdit.getText().toString());

        request.setCallback(new RetrievePwdMobileCallback(this));
        request.execute();
    }

    /**
     * 初始化国家弹出对话框
     */
    private void initRegionPopup() {
        // Inflated with no parent, because the view's parent becomes the popup.
        View contentView = inflater.inflate(R.layout.reg_region_pop, null);
        ListView listView = (ListView) contentView.findViewById(R.id.region_list);
        // The list adapter is built with the activity so it can use the region arrays loaded in
        // initData.
        listView.setAdapter(new RegionListAdapter(this));
        regionPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup gets a background and closes on a tap outside it.
        regionPopup.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_light));
        regionPopup.setOutsideTouchable(true);
        // Focusable, so a tap outside (on the anchor too) only closes it and does not go on to
        // the anchor, which would open it again.
        regionPopup.setFocusable(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        this.inflater = LayoutInflater.from(this);
        regionNames = getResources().getStringArray(R.array.regionName);
        regionPhoneCodes = getResources().getStringArray(R.array.regionPhoneCode);
        countryCodes = getResources().getStringArray(R.array.countryCode);
        defaultCountry = UserUtils.getCountryCode(this);

        headTitle.setText(R.string.retrieve_pwd);

        // Scans for the first country code equal to the stored one and shows the region name at
        // the same index. If none matches, regionText keeps its layout text.
        for (int i = 0; i < countryCodes.length; i++) {
            if (countryCodes[i].equals(defaultCountry)) {
                regionText.setText(regionNames[i]);
                break;
            }
        }

        // Built after the arrays are loaded, because the region list adapter uses them.
        initRegionPopup();
        smsAuthView.setItemLineVisibility(View.VISIBLE);
        smsAuthView.setCallback(smsListener);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on each edit of the password field, the only field this activity watches. A
        // password of only spaces counts as empty after the trim.
        if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())
                || TextUtils.isEmpty(smsAuthView.getMobile())
                || TextUtils.isEmpty(smsAuthView.getCaptcha())) {
            resetBtn.setEnabled(false);
            resetBtn.setBackgroundResource(R.drawable.round_corner_d);
        } else {
            resetBtn.setEnabled(true);
            resetBtn.setBackgroundResource(R.drawable.round_corner_a_selector);
        }
    }

    @Override
    protected void initView() {
        regionText = (TextView) findViewById(R.id.region_value);
        passwordEdit = (EditText) findViewById(R.id.password_value);
        resetBtn = (Button) findViewById(R.id.reset_pwd_btn);
        retrieveTypeText = (TextView) findViewById(R.id.retrieve_type_tv);
        smsAuthView = (SmsAuthenticationView) findViewById(R.id.sms_authentication_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.retrieve_pwd_mobile_layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    protected void initEvents() {
        regionText.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        retrieveTypeText.setOnClickListener(this);

        passwordEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.region_value:
                // A click while the popup is hidden shows it and a click while shown closes it;
                // the drop-down is shifted 100 px to the left of regionText.
                if (!regionPopup.isShowing()) {
                    regionPopup.showAsDropDown(regionText, -100, 0);
                } else {
                    regionPopup.dismiss();
                }
                break;
            case R.id.retrieve_type_tv:
                intent = new Intent(this, RetrievePasswordByEmailActivity.class);
                startActivity(intent);
                break;
            case R.id.reset_pwd_btn:
                submitReset();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
