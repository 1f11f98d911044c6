/*
 * Binds a mobile number to the logged-in member. initData loads three parallel arrays of region
 * names, phone codes and country codes, shows the region name that matches the user's country
 * code, and builds the region popup. Tapping the region label toggles that popup. The submit
 * button checks the number from SmsAuthenticationView and sends BindPhoneRequest with
 * BindPhoneSubmitCallback. initData writes into views that initView looks up, so the views must be
 * found first.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.net.request.BindPhoneRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.SmsAuthListener;
import sf.syt.common.widget.SmsAuthenticationView;

/**
 * 绑定手机号界面 </br>
 *
 */
public class BindPhoneNumberActivity extends BaseActivity implements
        View.OnClickListener {

    TextView regionValueView;
    Button submitButton;
    SmsAuthenticationView smsAuthView;

    // 地区列表窗口
    PopupWindow regionPopup;
    LayoutInflater inflater;
    /**
     * regionNames, regionPhoneCodes and countryCodes share one index order; the lookup in initData
     * relies on this.
     */
    String[] regionNames;
    String[] regionPhoneCodes;
    String[] countryCodes;
    LoginUserBean loginUser;
    /**
     * 当前国家代码
     **/
    String countryCode;

    /**
     * Set to this activity in initData.
     */
    Context context;

    /**
     * 初始化地区选择窗口 </br>
     */
    private void initRegionPopup() {
        // Inflated with no parent; the PopupWindow below supplies the window.
        View regionView = inflater.inflate(R.layout.reg_region_pop, null);
        ListView regionListView = (ListView) regionView
                .findViewById(R.id.region_list);

        // The adapter gets this activity, which holds the region arrays it can read.
        RegionListAdapter reginAdapter = new RegionListAdapter(this);
        regionListView.setAdapter(reginAdapter);

        regionPopup = new PopupWindow(regionView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // On older platform versions a PopupWindow only closes on an outside touch when it has a
        // background, so this goes with setOutsideTouchable.
        regionPopup.setBackgroundDrawable(this.getResources().getDrawable(
                android.R.drawable.screen_background_light));
        regionPopup.setOutsideTouchable(true);
        // Focusable, so a tap outside (on the anchor too) only closes it and does not go on to
        // the anchor, which would open it again.
        regionPopup.setFocusable(true);
    }

    /**
     * 提交绑定手机 </br>
     */
    private void submitBindPhone() {
        // The number is taken from the authentication view, which also supplies the verification
        // code below.
        String mobileNo = smsAuthView.getMobileNo();
        // 验证手机是否有效
        if (!CheckUtil.isMobileNo(mobileNo)) {
            // An invalid number stops here, before the loading dialog appears or any request is
            // sent.
            showToast(R.string.please_fill_in_the_valid_mobile_number);
            return;
        }

        showLoading();

        // 创建请求对象
        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest(this);
        bindPhoneRequest.setCountryCode(countryCode);// 国家代码
        bindPhoneRequest.setMemNo(loginUser.getMemNo());// 会员编码
        bindPhoneRequest.setMobile(mobileNo);// 手机号
        // The mobile type is sent as the fixed value "1".
        bindPhoneRequest.setMobileType("1");// 手机类型
        bindPhoneRequest.setVerifyCode(smsAuthView.getVerifyCode());// 验证码

        // 设置数据回调
        BindPhoneSubmitCallback resultCore = new BindPhoneSubmitCallback(this, mobileNo);

        // The callback also keeps the submitted number.
        bindPhoneRequest.setCallback(resultCore);

        // 发送请求
        bindPhoneRequest.send();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        inflater = LayoutInflater.from(this);

        // 标题
        headTitle.setText(R.string.bind_phone_number);

        // 获取登录用户对象
        loginUser = UserUtils.getLoginUser(this);
        regionNames = getResources().getStringArray(R.array.regionName);
        regionPhoneCodes = getResources().getStringArray(R.array.regionPhoneCode);
        countryCodes = getResources().getStringArray(R.array.countryCode);
        countryCode = UserUtils.getCountryCode(this);
        // If no country code matches, the label keeps its layout text; e.g. a match at index 2
        // shows regionNames[2].
        for (int i = 0; i < countryCodes.length; i++) {
            if (countryCodes[i].equals(countryCode)) {
                regionValueView.setText(regionNames[i]);
                break;
            }
        }
        // The popup must exist before initEvents lets the region label open it.
        initRegionPopup();
        // smsListener is a field initializer holding this activity, so it is set before this call.
        smsAuthView.setCallback(smsListener);
        smsAuthView.setItemLineVisibility(View.VISIBLE);

        // 设置手机号标签
        smsAuthView.setMobileTips(View.VISIBLE,
                getString(R.string.mobile));
    }

    @Override
    protected void initView() {
        // 初始化页面view
        regionValueView = (TextView) findViewById(R.id.region_value);
        submitButton = (Button) findViewById(R.id.submit_btn);
        smsAuthView = (SmsAuthenticationView) findViewById(R.id.sms_authentication_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_mobile_layout;
    }

    @Override
    protected void initEvents() {
        // 按钮绑定点击事件监听器
        regionValueView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View viewOnClickListener) {
        switch (viewOnClickListener.getId()) {
            // 选择区域号
            case R.id.region_value:
                // Dismisses the popup when it is showing. Otherwise it is shown as a
                // drop-down shifted 100 px left.
                if (regionPopup.isShowing()) {
                    regionPopup.dismiss();
                } else {
                    // The negative x offset moves the popup left of the label's left edge.
                    regionPopup.showAsDropDown(regionValueView, -100, 0);
                }
                break;
            // 确认提交
            case R.id.submit_btn:
                // Validation and sending happen in submitBindPhone.
                submitBindPhone();
                break;
            default:
                break;

        }
    }

    /**
     * 认证区的回调监听器 </br>
     */
    private SmsAuthListener smsListener = new BindPhoneSmsListener(this);
}
