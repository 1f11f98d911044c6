/*
 * A logged-in user fills in a pickup order on this screen: a sender address, a goods weight and a
 * remark, sent as a CallOrderBean through CreateOrderRequest. The sender first comes from the
 * cached "defaultSender" JSON and can be replaced by a pick from AddressListActivity, which
 * returns to onActivityResult. Each edit of the weight or remark, and each sender fill, reruns
 * refreshSubmitState, so the submit button is enabled only when both the sender text and the
 * weight are non-empty. The activity is its own ResponseCallback: a result opens
 * SubmitOrderSuccessActivity, and errors hide the loading indicator. initData and initEvents use
 * views found in initView, and onResume sends a user who is not logged in to LoginActivity.
 */
package sf.syt.oversea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.SendInfoBean;
import sf.syt.common.util.tools.AnalyticsUtil;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.InputLimitWatcher;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ServiceAreaActivity;
import sf.syt.common.widget.ToolPopupWindow;
import sf.syt.common.widget.ToolsShippingPriceActivity;
import sf.syt.hmt.net.request.CreateOrderRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.AddressInfo;
import sf.syt.oversea.model.bean.CallOrderBean;

/**
 * 我要寄件
 */
public class SendExpressActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ResponseCallback {
    /**
     * Current sender address: null until the cached default or an address-list pick supplies one.
     * It is read by fillSenderInfo and submitOrder.
     */
    private AddressInfo sender;
    private EditText remarkInput;//备注
    private TextView senderNameView;
    private EditText weightInput;
    private View senderDetailLayout;
    private ImageView senderFoldImage;
    private View senderInfoLayout;
    private Button submitButton;
    /**
     * Order being built. It is created lazily in initData or submitOrder and then reused, so each
     * submit overwrites its weight, memo and sender but keeps any other values it already holds.
     */
    private CallOrderBean callOrder;
    /**
     * Tools menu built in initPopupMenu over wholeView and opened from the header image.
     */
    private ToolPopupWindow popupWindow;
    private View popupView;//小工具弹出菜单的view
    /**
     * Set to this in initView and used for analytics events and the contraband-goods intent.
     */
    private Context context;
    private View titleLayout;
    private ImageView headRightImage;
    private View wholeView;

    /**
     * Left empty on purpose: only onTextChanged reacts to edits.
     */
    @Override
    public void afterTextChanged(Editable arg0) {

    }

    /**
     * 打开收寄件人列表
     *
     * @param type
     */
    private void openAddressList(String type) {
        // Only type "S" starts the list, with request code 1, which onActivityResult treats as a
        // sender pick. Any other type builds the intent and starts nothing.
        Intent intent = new Intent(this, AddressListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("request_address_info", 8);
        if ("S".equals(type)) {
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 初始化弹出菜单
     */
    private void initPopupMenu() {
        popupView = LayoutInflater.from(SendExpressActivity.this).inflate(R.layout.hmt_send_tool_pop, null);
        popupWindow = new ToolPopupWindow(popupView, wholeView);

        // Each of the three menu rows sends its click to this activity's onClick, which dismisses
        // the popup before acting.
        popupView.findViewById(R.id.freight_tv).setOnClickListener(this);

        popupView.findViewById(R.id.service_tv).setOnClickListener(this);

        popupView.findViewById(R.id.forbidden_tv).setOnClickListener(this);
    }

    /**
     * 填充发件信息
     */
    private void fillSenderInfo() {
        // Builds the sender summary and refreshes the submit button. It does nothing while sender
        // is null.
        String name;
        if (sender != null) {
            String phone = sender.getMobile();
            String pt = sender.getPhoneType();
            // Phone type "P" shows the area code and fixed phone joined by a dash, for example
            // "852" and "12345678" give "852-12345678". Any other type shows the mobile number.
            // Both parts are trimmed.
            if (TextUtils.equals(pt, "P")) {
                phone = sender.getQh().trim() + "-" + sender.getPhone().trim();
            } else {
                phone = sender.getMobile().trim();
            }
            name = sender.getFullname();
            // Produces two lines. The first is the name and phone, separated by three spaces. The
            // second is province, city and county joined with no separator, then three spaces and
            // the street address.
            senderNameView.setText(name + "   " + phone + "\n" + sender.getProvinceName() + sender.getCityName()
                    + sender.getCountyName() + "   " + sender.getAddress());
            // This call is needed because setText on this TextView triggers no TextWatcher;
            // watchers are attached only to the weight and remark inputs.
            refreshSubmitState();
        }
    }

    /**
     * 刷新提交按钮状态
     */
    private void refreshSubmitState() {
        // The sender text is set only by fillSenderInfo, so without a sender the button stays
        // disabled whatever weight is typed.
        String settlementText = senderNameView.getText().toString();
        String countText = weightInput.getText().toString();

        if (!TextUtils.isEmpty(settlementText) && !TextUtils.isEmpty(countText)) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.round_corner_a_selector);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.round_corner_d);
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The weight must parse as a double no greater than 1000. For example, "12.5" submits,
        // "1000.01" or "1e4" (10000) shows the limit toast, and an unparsable string shows the
        // fill-weight toast.
        if (callOrder == null) {
            callOrder = new CallOrderBean();
        }
        String weight = weightInput.getText().toString();

        if (!TextUtils.isEmpty(weight)) {
            double weightValue;
            try {
                weightValue = Double.parseDouble(weight);
            } catch (NumberFormatException e) {
                showToast(R.string.fill_goods_weight);
                return;
            }
            if (weightValue > 1000) {
                showToast(R.string.weight_must_not_exceed_1000);
            } else {
                // The raw text, not the parsed number, goes into the order.
                callOrder.setWeight(weight);
                callOrder.setOrderMemo(remarkInput.getText().toString());

                // The member number is copied only when non-empty. Otherwise the reused bean keeps
                // whatever member number it already had.
                String memNo = UserUtils.getUserInfo(this).getMemNo();
                if (!TextUtils.isEmpty(memNo)) {
                    callOrder.setMemNo(memNo);
                }

                SendInfoBean sendInfo = sender.toSendInfoBean();

                callOrder.setSendInfo(sendInfo);

                CreateOrderRequest request = new CreateOrderRequest(this);
                request.setCallOrder(callOrder);
                request.setCallback(this);
                // The request is sent before the loading indicator appears. onSubmitResult
                // (through openOrderSuccess), onRequestError and onErrorMessage each hide it
                // again.
                request.send();
                showLoading();
            }
        } else {
            showToast(R.string.fill_goods_weight);
        }
    }

    @Override
    protected void initData(Bundle arg0) {
        // An empty or missing "defaultSender" entry leaves sender null and the sender text
        // unfilled.
        if (callOrder == null) {
            callOrder = new CallOrderBean();
        }
        String senderJson = CacheManager.getInstance(this).getString("defaultSender");
        if (!TextUtils.isEmpty(senderJson)) {
            Gson gson = new Gson();
            sender = gson.fromJson(senderJson, AddressInfo.class);
            fillSenderInfo();
        }
        // Built here because it needs wholeView, which initView looks up.
        initPopupMenu();
    }

    @Override
    public void onRequestError(VolleyError error) {
        // Hides the loading indicator only; no message is shown for a network error.
        hideLoading();
    }

    @Override
    public void onSubmitResult(Object order) {
        // The result is cast to String and used as the order number.
        openOrderSuccess((String) order);
    }

    @Override
    public void onErrorMessage(String errorMessage) {
        hideLoading();
        ToastUtil.show(this, errorMessage, Toast.LENGTH_SHORT);
    }


    @Override
    protected void initView() {
        // context must be set here, before any click can reach the code that uses it.
        context = this;

        senderNameView = (TextView) findViewById(R.id.sender_name_value);
        weightInput = (EditText) findViewById(R.id.weight_value);
        remarkInput = (EditText) findViewById(R.id.remark_value);
        submitButton = (Button) findViewById(R.id.submit_order);

        senderFoldImage = (ImageView) findViewById(R.id.sender_fold_iv);

        senderInfoLayout = findViewById(R.id.sender_info_layout);
        senderDetailLayout = findViewById(R.id.sender_detail_layout);

        // 显示小工具按钮并设置监听
        headRightImage = (ImageView) findViewById(R.id.head_right_img);
        // The shared header's right image becomes the tools button; its click opens the popup
        // menu.
        headRightImage.setVisibility(View.VISIBLE);
        headRightImage.setImageResource(R.drawable.tool_icon);
        wholeView = findViewById(R.id.whole_view);
        titleLayout = findViewById(R.id.title_layout);
        ((TextView) findViewById(R.id.head_title)).setText(R.string.want_send_express);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.oversea_send_express_layout;
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    protected void initEvents() {
        senderNameView.setOnClickListener(this);

        submitButton.setOnClickListener(this);

        senderInfoLayout.setOnClickListener(this);

        remarkInput.addTextChangedListener(this);
        weightInput.addTextChangedListener(this);
        // A second watcher on the weight input. Its arguments pair 2 with the two-digits message
        // and 1000 with the 1000 limit message, the same ceiling that submitOrder checks.
        weightInput.addTextChangedListener(
                new InputLimitWatcher(this, weightInput, 2, R.string.input_only_two_dights, 1000,
                        R.string.weight_must_not_exceed_1000));

        headRightImage.setOnClickListener(this);

    }

    /**
     * 提交成功
     *
     * @param orderNo
     */
    public void openOrderSuccess(String orderNo) {
        hideLoading();

        Intent intent = new Intent(this, SubmitOrderSuccessActivity.class);

        intent.putExtra("ORDER_NO_KEY", orderNo);
        // The appointment time is the book date held by callOrder; nothing in this activity sets
        // it.
        intent.putExtra("ORDER_APPOINT_TIME_KEY", callOrder.getBookDate());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, and resultCode is not checked. A null data intent keeps
        // the current sender.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // The returned address replaces the sender. fillSenderInfo then redraws the
                    // text and the button state, or skips both if the extra gave null.
                    sender = data.getParcelableExtra("address_info");
                    fillSenderInfo();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_img:
                // The popup opens anchored on the title bar layout.
                popupWindow.show(titleLayout, 0, 1);
                break;
            case R.id.sender_info_layout:
                // isShown is also false when an ancestor view is hidden, so in that case this
                // click makes the details visible.
                if (senderDetailLayout.isShown()) {
                    senderDetailLayout.setVisibility(View.GONE);
                    senderFoldImage.setImageResource(R.drawable.fold_icon);

                } else {
                    senderDetailLayout.setVisibility(View.VISIBLE);
                    senderFoldImage.setImageResource(R.drawable.unfold_icon);
                }
                break;
            case R.id.submit_order:
                submitOrder();
                break;
            case R.id.freight_tv:
                popupWindow.dismiss();
                // The analytics event is logged before the tool screen opens; the contraband row
                // logs none.
                AnalyticsUtil.onEvent(context, "tools_shipping_price");
                openActivity(ToolsShippingPriceActivity.class);
                break;
            case R.id.service_tv:
                popupWindow.dismiss();
                AnalyticsUtil.onEvent(context, "tools_service_area");
                openActivity(ServiceAreaActivity.class);
                break;
            case R.id.forbidden_tv:
                popupWindow.dismiss();
                startActivity(new Intent(context, ContrabandGoodsActivity.class));
                break;

            case R.id.sender_name_value:
                openAddressList("S");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, not only at creation. A logged-out user is sent to
        // login with this class name as the entrance extra, and this screen finishes.
        if (!UserUtils.isLogin(this)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(LoginActivity.entranceExtraKey, getClass().getName());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Every keystroke in either watched input re-evaluates whether submit is allowed.
        refreshSubmitState();
    }
}
