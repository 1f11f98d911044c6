/*
 * Runs the send-express form, which collects a sender address, a receiver address and parcel
 * details, then places the order through one of three network tasks. The sender, receiver and info
 * rows report taps to onRowAction, which starts editor activities for a result; onActivityResult
 * stores what comes back in senderInfo, receiverInfo or expressInfo and refreshes the screen.
 * Choosing a sender runs city lookups that set isElectronic and orderCityBean, and these decide
 * which rows show, how expressInfo is reset and what submitOrder sends. updateSubmitState
 * recomputes whether the button is enabled after every input change. initView must run before
 * initData, because loading a default sender already touches the row and button views.
 */
package sf.syt.cn.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

import sf.syt.cn.control.service.UploadGoodsService;
import sf.syt.cn.model.bean.CallOrderBean;
import sf.syt.cn.model.bean.OrderDetailsResponseBean;
import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.cn.net.request.CaptchaRequest;
import sf.syt.cn.net.request.QueryOrderTask;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.net.task.SpiteOrderTask;
import sf.syt.cn.net.task.SubmitOrderTask;
import sf.syt.cn.net.task.UnloginOrderTask;
import sf.syt.cn.ui.view.HeikeSendCallback;
import sf.syt.cn.ui.view.HeikeSendView;
import sf.syt.cn.ui.view.express.ExpressRowListener;
import sf.syt.cn.ui.view.express.ExpressRowView;
import sf.syt.cn.ui.view.express.ExpressRowView.RowActionEnum;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.ExpressInfoWrapperBean;
import sf.syt.common.bean.GoodsWrapperBean;
import sf.syt.common.bean.ThreeInOneCityBean;
import sf.syt.common.db.CityDao;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.DensityUtil;
import sf.syt.common.util.tools.RegularUtil;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.PickupTimePicker;
import sf.syt.common.widget.SmsAuthListener;
import sf.syt.common.widget.SmsAuthenticationView;
import sf.syt.common.widget.SwitchButton;
import sf.syt.common.widget.ToolPopupWindow;

/**
 * <p>@Description 发快递 界面</p>
 */
public class SendExpressActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener,
        ExpressRowListener{

    /**
     * Row showing the sender; its tap arrives in onRowAction as SENDER and opens the address
     * editor.
     */
    ExpressRowView senderRow;
    private ExpressRowView receiverRow;
    ExpressRowView infoRow;
    private HeikeSendView heikeSendView;

    private ImageView headRightImg;
    private View titleLayout;
    private ToolPopupWindow toolPopup;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to decide which of
     * senderInfo, receiverInfo or expressInfo receives the returned extra.
     */
    private static final int REQUEST_SENDER_ADDRESS = 3;
    private static final int REQUEST_RECEIVER_ADDRESS = 4;
    private static final int REQUEST_INFO_ADDRESS = 5;

    TextView orderErrorView;
    SwitchButton agreementSwitch;
    private TextView orderProvisionLabel;
    private RelativeLayout orderProvisionLayout;

    Context context;

    private TextView scheduleValueLabel;
    View scheduleLayout;
    private Button submitButton;
    private View wholeView;
    private View toolPopupView;

    GoodsWrapperBean goodsBean;

    private ThreeInOneCityBean orderCityBean;
    private PickupTimePicker pickupTimePicker;

    CallOrderBean callOrder;
    private CityDao cityDao;

    ConfirmDialog dialog;
    Button confirmButton;
    SmsAuthenticationView smsAuthView;
    UcmpAddressInfo senderInfo;
    UcmpAddressInfo receiverInfo;
    ExpressInfoWrapperBean expressInfo;

    /**
     * Pickup mode of the order; submitOrder maps VISIT, TERMINAL and HEIKE to order types "1", "2"
     * and "3".
     */
    enum SendType{
        SEND_BY_VISIT,
        SEND_BY_TERMINAL,
        SEND_BY_HEIKE
    }
    /**
     * Starts as visit; applySendType and enableExpressMode change it, and only visit mode sends a
     * booking date.
     */
    SendType sendType = SendType.SEND_BY_VISIT;
    /**
     * True after the sender city passes the e-order check in refreshSender; it shows the receiver
     * row and agreement and makes submitOrder send receiver, insurance and order type.
     */
    boolean isElectronic = false;

    /**
     * Set from the is_spite_order extra in onNewIntent; it routes submitOrder to SpiteOrderTask
     * and takes the captcha from the confirm dialog.
     */
    boolean spiteOrder = false;
    private boolean unloginMode = false;

    /**
     * When true, the next refreshExpressInfo call is skipped once and the flag goes back to false.
     */
    boolean skipRefresh = false;

    /**
     * Listener for the inline SMS view shown when logged out; every input change recomputes the
     * submit button state.
     */
    private SmsAuthListener smsAuthListener = new SmsAuthListener() {

        @Override
        public void onMobileInput(String mobile) {
            updateSubmitState();
        }

        @Override
        public void onCaptchaReceived(String captcha) {
            updateSubmitState();
        }

        @Override
        public void onAgreementToggle(boolean isChecked) {
            updateSubmitState();
        }

        @Override
        public void onAgreementShow() {
            smsAuthView.showAgreement();
        }

        @Override
        public boolean onPreVerify(String mobile) {
            // Always allows the captcha request; no mobile check runs here.
            return true;
        }

        @Override
        public void onCaptchaRequest() {
            sendOrderCode(smsAuthView);
        }
    };

    /**
     * Sends the SMS code that confirms the mobile of an order placed without login (or a split
     * order) to the mobile of the form.
     */
    final void sendOrderCode(SmsAuthenticationView form) {
        // Builds a captcha request for the form's current mobile; the form's own SMS listener gets
        // the result, so the same method serves both the inline view and the dialog view.
        CaptchaRequest request = new CaptchaRequest(this);
        request.setMobile(form.getMobile());
        request.setCountryCode("CN");
        request.setCallback(form.getSmsListener());
        request.execute();
    }
    /**
     * Used only for orders placed while logged out; on success, the raw result map is passed to
     * the success screen as the "data" extra.
     */
    ResultCallback<HashMap<String, String>> unloginCallback = new ResultCallback<HashMap<String, String>>() {
        @Override
        protected void onSuccess(HashMap<String, String> resultData) {
            Intent intent = new Intent(context, UnloginSuccessActivity.class);
            intent.putExtra("data", resultData);
            startActivity(intent);
        }

        @Override
        protected void onFailure(String errorMessage) {
            showErrorDialog(R.string.unlogin_fail_title, R.string.unlogin_fail);
        }
    };
    /**
     * Used for logged-in, non-spite orders; only a result value of "0" counts as success, and any
     * other value shows the retry dialog without closing the screen.
     */
    ResultCallback<HashMap<String, String>> normalCallback = new ResultCallback<HashMap<String, String>>() {
        @Override
        protected void onSuccess(HashMap<String, String> resultData) {
            if ("0".equals(resultData.get("result"))) {
                showToast(getResources().getString(R.string.send_express_successed));
                // These steps run before finish so that they still read the submitted callOrder,
                // goodsBean and senderInfo; saveLastSender stores the sender that
                // loadDefaultSender falls back to next time.
                uploadGoods();
                saveLastSender();
                saveMonthlyCard();
                finish();
            } else {
                // 订单下单失败
                showInfoDialog(R.string.result_please_exam_then_retry, R.string.result_please_exam_then_retry);
            }
        }

        @Override
        protected void onFailure(String errorMessage) {
            showErrorDialog(R.string.order_fail_title, R.string.order_fail);
        }

    };
    /**
     * Handles results from the confirm dialog; success closes both the dialog and the screen, and
     * failure keeps the dialog open with an error line and resets the confirm button text set by
     * submitOrder.
     */
    ResultCallback<HashMap<String, String>> spiteCallback = new ResultCallback<HashMap<String, String>>() {
        @Override
        protected void onSuccess(HashMap<String, String> resultData) {
            if ("0".equals(resultData.get("result"))) {
                showToast(getResources().getString(R.string.send_express_successed));
                dialog.cancel();
                finish();
            } else {
                confirmButton.setText(R.string.confirm_order);
                orderErrorView.setVisibility(View.VISIBLE);
                String mess = resultData.get("message");
                String code = resultData.get("code").toString();
                // Strips the code out of the message text; for example, code "6006" and message
                // "6006 limit" leave " limit".
                if (mess.indexOf(code) != -1) {
                    mess = mess.replace(resultData.get("code"), "");
                }
                // For code "6004", a fixed string resource replaces the cleaned message.
                if ("6004".equals(resultData.get("code"))) {
                    orderErrorView.setText(R.string.unlogin_fail_title);
                } else {
                    orderErrorView.setText(mess);
                }
            }
        }

        @Override
        protected void onFailure(String errorMessage) {
            confirmButton.setText(R.string.confirm_order);
            orderErrorView.setVisibility(View.VISIBLE);
            // A failure text that contains either code is shown with those codes removed; any
            // other failure shows the fixed unlogin_fail_title string instead.
            if (errorMessage.indexOf("6004") != -1 || errorMessage.indexOf("6006") != -1) {
                orderErrorView.setText(errorMessage.replace("6004", "").replace("6006", ""));
            } else {
                orderErrorView.setText(R.string.unlogin_fail_title);
            }
        }
    };

    /**
     * Validates the phone inputs of the heike view: mobiles go through checkMobileNumber and
     * landlines through isPhone, and each failure shows its own toast.
     */
    private HeikeSendCallback heikeSendListener = new HeikeSendCallback() {

        @Override
        public boolean verifyMobile(String mobile) {
            return RegularUtil.checkMobileNumber(mobile);
        }

        @Override
        public boolean verifyTel(String tel) {
            return RegularUtil.isPhone(tel);
        }

        @Override
        public void verifyMobileError() {
            showToast(getResources().getString(R.string.wrong_mobile_no));
        }

        @Override
        public void verifyTelError() {
            showToast(getResources().getString(R.string.explain_please_input_right_service_tel));
        }

    };

    /**
     * Shows a one-button error dialog with the unlogin_dialog layout at full screen size; a title
     * id of 0 hides the title, and a touch outside does not dismiss it.
     */
    @SuppressLint("InflateParams")
    private void showErrorDialog(int titleId, int contentId) {
        // Returns early so that no window is created for an activity that is already closing; the
        // check is repeated before show because the build steps run in between.
        if (isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.unlogin_dialog, null);
        ConfirmDialog customDialog = new ConfirmDialog(this, view, R.style.customDialog);
        WindowManager wm = customDialog.getWindow().getWindowManager();
        customDialog.setSize(ScreenUtils.getScreenWidth(wm), ScreenUtils.getScreenHeight(wm));

        TextView contentView = (TextView) view.findViewById(R.id.tvContent);
        TextView contentTitle = (TextView) view.findViewById(R.id.tvContentTitle);
        contentView.setText(contentId);
        if (titleId == 0) {
            contentTitle.setVisibility(View.GONE);
        } else {
            contentTitle.setText(titleId);
        }

        view.findViewById(R.id.bt_cancel).setVisibility(View.GONE);
        Button btnGoTo = (Button) view.findViewById(R.id.bt_goto);
        btnGoTo.setText(R.string.help_got_it);

        final ConfirmDialog finalDialog = customDialog;
        btnGoTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        customDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            customDialog.show();
        }
    }

    /**
     * Same dialog as showErrorDialog but with the custom_dialog layout, and a touch outside
     * dismisses it.
     */
    @SuppressLint("InflateParams")
    private void showInfoDialog(int titleId, int contentId) {
        if (isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
        ConfirmDialog customDialog = new ConfirmDialog(this, view, R.style.customDialog);
        WindowManager wm = customDialog.getWindow().getWindowManager();
        customDialog.setSize(ScreenUtils.getScreenWidth(wm), ScreenUtils.getScreenHeight(wm));

        TextView contentView = (TextView) view.findViewById(R.id.tvContent);
        TextView contentTitle = (TextView) view.findViewById(R.id.tvContentTitle);
        contentView.setText(contentId);
        if (titleId == 0) {
            contentTitle.setVisibility(View.GONE);
        } else {
            contentTitle.setText(titleId);
        }

        view.findViewById(R.id.bt_cancel).setVisibility(View.GONE);
        Button btnGoTo = (Button) view.findViewById(R.id.bt_goto);
        btnGoTo.setText(R.string.help_got_it);

        final ConfirmDialog finalDialog = customDialog;
        btnGoTo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

        customDialog.setCanceledOnTouchOutside(true);
        if (!isFinishing()) {
            customDialog.show();
        }
    }

    /**
     * Loads an earlier order by number for the current member; only success is handled, and it
     * copies the order's type and booking into the form.
     */
    private void queryOrder(String reOrderNo) {
        QueryOrderTask queryOrderTask = new QueryOrderTask(SendExpressActivity.this);
        queryOrderTask.setCallback(new ResultCallback<OrderDetailsResponseBean>() {
            @Override
            protected void onSuccess(OrderDetailsResponseBean resultData) {
                applyOrderDetails(resultData);
            }
        });
        queryOrderTask.setOrderNo(reOrderNo);
        queryOrderTask.setMemNo(UserUtils.getUser(this).getMemNo());
        queryOrderTask.execute();
        // The loading dialog opens right after the task starts; this method does not close it.
        showLoadingDialog();
    }

    /**
     * Sets the pickup mode from the order type, then the schedule label: bookTag "2" shows the
     * stored bookDate, and any other tag shows the send-right-now text that submitOrder treats as
     * "no booking".
     */
    private void applyOrderDetails(OrderDetailsResponseBean orderData) {

        // 预约时间：根据bookTag决定是否显示bookDate
        String orderType = orderData.orderType;
        applySendType(orderType);

        String bookTag = orderData.bookTag;
        if ("2".equals(bookTag)) {
            scheduleValueLabel.setText(orderData.bookDate);
        } else {
            scheduleValueLabel.setText(getResources().getString(R.string.send_right_now));
        }
    }

    /**
     * Rebuilds orderCityBean from the sender's county and city ids and returns its e-order flag.
     * Each call starts from a fresh bean, so flags from an earlier sender never carry over. A null
     * sender returns the default flag of a new bean.
     */
    private boolean updateCityFlags(UcmpAddressInfo sendInfo) {
        orderCityBean = new ThreeInOneCityBean();
        if (sendInfo == null) {
            return orderCityBean.isEOrderCity();
        }
        String countyId = sendInfo.getCountyId();
        String cityId = sendInfo.getCityId();

        ArrayList<ThreeInOneCityBean> selfCities = null;
        ArrayList<ThreeInOneCityBean> countyCities = null;
        ArrayList<ThreeInOneCityBean> cities = null;

        // 先查询寄方地址相关的自邮城市
        if (!TextUtils.isEmpty(sendInfo.getAddress())) {
            // The "D" lookup by county id runs only when the sender has an address text, because
            // its results are matched by keyword against that text further down.
            selfCities = cityDao.queryCities(countyId, "D");
        }

        if (!TextUtils.isEmpty(countyId)) {
            // 再查询区县相关的城市
            countyCities = cityDao.queryCities(countyId, "A");
        }
        if (!TextUtils.isEmpty(cityId)) {
            // 再查询市相关的城市
            cities = cityDao.queryCities(cityId, "C");
        }

        // 先检查电子运单
        if (cities != null && cities.size() != 0) {
            // The e-order flag comes only from the city-level list; any one matching entry is
            // enough.
            for (ThreeInOneCityBean bean : cities) {
                if (bean.isEOrderCity()) {
                    orderCityBean.seteOrder("1");
                    break;
                }
            }
        }

        // 再检查嘿客市
        if (countyCities != null && countyCities.size() != 0) {
            for (ThreeInOneCityBean bean : countyCities) {
                if (bean.isHeikeOrderCity()) {
                    orderCityBean.setHeikeOrder("1");
                    break;
                }
            }
        }
        // The heike flag checks county entries first and falls back to city entries only if no
        // county entry matched.
        if (!orderCityBean.isHeikeOrderCity() && cities != null && cities.size() != 0) {
            for (ThreeInOneCityBean bean : cities) {
                if (bean.isHeikeOrderCity()) {
                    orderCityBean.setHeikeOrder("1");
                    break;
                }
            }
        }

        // 最后检查自邮城市
        String address = senderInfo.getAddress();
        if (!TextUtils.isEmpty(address)) {
            // Removes ASCII spaces and ideographic spaces (U+3000) before keyword matching, so
            // "Main St 1" is matched as "MainSt1".
            address = address.replaceAll(" ", "").replaceAll("\u3000", "");
            if (selfCities != null && selfCities.size() != 0) {
                for (ThreeInOneCityBean bean : selfCities) {
                    // The first "D" entry whose keyword appears in the address decides the result:
                    // the loop breaks on that match even when the entry is not a self-order city.
                    if (address.contains(bean.getKeyWord())) {
                        if (bean.isSelfOrderCity()) {
                            orderCityBean.setSelfOrder("1");
                        }
                        break;
                    }
                }
            }
        }
        // If the keyword step gives no self-order flag, county entries are tried, then city
        // entries; any one self-order entry sets the flag.
        if (!orderCityBean.isSelfOrderCity() && countyCities != null && countyCities.size() != 0) {
            for (ThreeInOneCityBean bean : countyCities) {
                if (bean.isSelfOrderCity()) {
                    orderCityBean.setSelfOrder("1");
                    break;
                }
            }
        }
        if (!orderCityBean.isSelfOrderCity() && cities != null && cities.size() != 0) {
            for (ThreeInOneCityBean bean : cities) {
                if (bean.isSelfOrderCity()) {
                    orderCityBean.setSelfOrder("1");
                    break;
                }
            }
        }
        // Only the e-order flag is returned; the heike and self-order flags stay in orderCityBean
        // for refreshSender and submitOrder.
        return orderCityBean.isEOrderCity();
    }

    /**
     * Maps a stored order type onto the form; an unmatched value, including null, leaves sendType
     * and the schedule row unchanged.
     */
    private void applySendType(String orderType) {

        // Type "0" also turns express mode off, which hides the receiver row and agreement; type
        // "1" keeps express mode as it was.
        if ("0".equals(orderType)) {
            disableExpressMode();
            scheduleLayout.setVisibility(View.VISIBLE);
            sendType = SendType.SEND_BY_VISIT;
            return;
        }

        if ("1".equals(orderType)) {
            scheduleLayout.setVisibility(View.VISIBLE);
            sendType = SendType.SEND_BY_VISIT;
            return;
        }

        if ("2".equals(orderType)) {
            scheduleLayout.setVisibility(View.GONE);
            sendType = SendType.SEND_BY_TERMINAL;
            return;
        }

        if ("3".equals(orderType)) {
            scheduleLayout.setVisibility(View.GONE);
            sendType = SendType.SEND_BY_HEIKE;
            return;
        }

    }

    /**
     * "S" edits the sender and every other value the receiver. When logged out, the editor
     * receives the current address, or a new empty one that is also stored in the field. When
     * logged in, the address list opens instead and receives no address.
     */
    private void openAddressEditor(String addressType) {
        Intent intent;
        if (unloginMode) {
            intent = new Intent(SendExpressActivity.this, UcmpEditAddressActivity.class);
            intent.putExtra("unlogin_order", true);
            if ("S".equals(addressType)) {
                if (senderInfo == null) {
                    senderInfo = new UcmpAddressInfo();
                }
                intent.putExtra("address_info", senderInfo);
            } else {
                if (receiverInfo == null) {
                    receiverInfo = new UcmpAddressInfo();
                }
                intent.putExtra("address_info", receiverInfo);
            }
        } else {
            intent = new Intent(SendExpressActivity.this, UcmpAddressListActivity.class);
        }
        // Both targets get the same flags; only the request code tells onActivityResult which
        // field to fill.
        intent.putExtra("address_send", true);
        intent.putExtra("request_address_info", 8);
        if ("S".equals(addressType)) {
            startActivityForResult(intent, REQUEST_SENDER_ADDRESS);
        } else {
            startActivityForResult(intent, REQUEST_RECEIVER_ADDRESS);
        }
    }

    /**
     * Prefers the cached "defaultSender" JSON and falls back to "lastSuccessSender", which
     * saveLastSender writes after a successful order; with neither, only the parcel info is
     * initialised.
     */
    private void loadDefaultSender() {
        String defaultSender = CacheManager.getInstance(this).getString("defaultSender");
        if (TextUtils.isEmpty(defaultSender)) {
            defaultSender = CacheManager.getInstance(this).getString("lastSuccessSender");
        }
        if (!TextUtils.isEmpty(defaultSender)) {
            Gson gson = new Gson();
            senderInfo = gson.fromJson(defaultSender, UcmpAddressInfo.class);
            refreshSender();
        }else {
            refreshExpressInfo();
        }
    }

    /**
     * Builds callOrder from the form and sends it. The captcha argument is used only for spite
     * orders; other paths read mobile and captcha from the inline SMS view. expressInfo must be
     * non-null; updateSubmitState keeps the main button disabled until it is.
     */
    final void submitOrder(String verificationCodeSpite) {
        if (spiteOrder) {
            confirmButton.setText(R.string.order_validating);
            orderErrorView.setVisibility(View.GONE);
        }

        // Reuses one CallOrderBean and clears it, so fields from an earlier attempt, such as a
        // booking or month account, are not sent again.
        if (callOrder == null) {
            callOrder = new CallOrderBean();
        } else {
            callOrder.clearData();
        }

        if (spiteOrder) {
            callOrder.setUserMobile(UserUtils.getUser(context).getMobile());
            callOrder.setOrderValiCode(verificationCodeSpite);
        } else {
            String userMobile = smsAuthView.getMobile();
            callOrder.setUserMobile(userMobile);
            callOrder.setOrderValiCode(smsAuthView.getCaptcha());
        }

        String weightValue = expressInfo.getWeightValue();
        callOrder.setWeight(weightValue);

        String sendRemark = expressInfo.getSendRemark();
        if (!TextUtils.isEmpty(sendRemark)) {
            callOrder.setOrderMemo(sendRemark);
        }

        // A booking is sent only in visit mode, and only when the label holds something other than
        // the send-right-now text; for example, a picked time is sent as bookTag "2" with that
        // label text as bookDate.
        if (sendType != SendType.SEND_BY_TERMINAL && sendType != SendType.SEND_BY_HEIKE) {
            // 预约时间参数只有上门取件才有效
            String bookDate = scheduleValueLabel.getText().toString();
            if (!TextUtils.isEmpty(bookDate) && !getResources().getString(R.string.send_right_now).equals(bookDate)) {
                callOrder.setBookTag("2");
                callOrder.setBookDate(bookDate);
            }
        }

        String memNo = UserUtils.getUser(this).getMemNo();
        if (!TextUtils.isEmpty(memNo)) {
            callOrder.setMemNo(memNo);
        }
        // 寄件人信息
        if (senderInfo != null) {
            callOrder.setSendInfo(senderInfo.toSendInfoBean());
        }
        callOrder.setPayMethod(expressInfo.getPayMethod());
        callOrder.setGoodsName(expressInfo.getGoodsName());

        // Insurance, destination, order type and month account are sent only for e-orders; the
        // month account is added only when the pay method is "4".
        if (isElectronic) {
            String insureValue = expressInfo.getSecureValue();
            callOrder.setSecure(expressInfo.getSecure());
            callOrder.setSecureValue(insureValue);

            // 目的地信息
            if (receiverInfo != null) {
                callOrder.setDestInfo(receiverInfo.toSendInfoBean());
            }
            String orderType = sendType == SendType.SEND_BY_VISIT ? "1" : sendType == SendType.SEND_BY_TERMINAL ? "2"
                    : "3";
            callOrder.setOrderType(orderType);
            if (expressInfo.getPayMethod().equals("4")) {
                callOrder.setMonthAccount(expressInfo.getMonthAccount());
            }
        }

        // 判断该订单是否为自邮，如果是，需要做如下处理：
        if (orderCityBean != null && orderCityBean.isSelfOrderCity()) {
            // A self-order city diverts to terminal selection and returns before any network task
            // runs, handing over the order, goods, sender and login mode; refreshSender labels the
            // button next_step for this case.
            Intent intent = new Intent(context, TerminalChooseActivity.class);
            intent.putExtra("call_order_bean", callOrder);
            intent.putExtra("goods_content", expressInfo.getGoodsBean());
            intent.putExtra("address_info", senderInfo);
            intent.putExtra("unlogin_order", unloginMode);
            startActivity(intent);
            return;
        }

        // Logged-out mode takes priority over spite mode; the spite path shows no loading dialog
        // because the dialog's confirm button text shows progress instead.
        if (unloginMode) {
            UnloginOrderTask unloginOrderTask = new UnloginOrderTask(this);
            unloginOrderTask.setOrder(callOrder);
            unloginOrderTask.setCallback(unloginCallback);
            unloginOrderTask.execute();
            showLoadingDialog();
        } else if (spiteOrder) {
            SpiteOrderTask spiteOrderTask = new SpiteOrderTask(this);
            spiteOrderTask.setOrder(callOrder);
            spiteOrderTask.setCallback(spiteCallback);
            spiteOrderTask.execute();

        } else {
            SubmitOrderTask submitOrderTask = new SubmitOrderTask(this);
            submitOrderTask.setOrder(callOrder);
            submitOrderTask.setCallback(normalCallback);
            submitOrderTask.execute();
            showLoadingDialog();
        }
    }

    /**
     * Builds the tool popup anchored to the whole screen view; its three entries share this
     * activity's onClick.
     */
    @SuppressLint("InflateParams")
    private void initToolPopup() {
        toolPopupView = LayoutInflater.from(this).inflate(R.layout.send_tool_pop, null);
        toolPopup = new ToolPopupWindow(toolPopupView, wholeView);
        // 运费
        toolPopupView.findViewById(R.id.freight_tv).setOnClickListener(this);
        // 服务范围
        toolPopupView.findViewById(R.id.service_tv).setOnClickListener(this);
        // 禁运物品
        toolPopupView.findViewById(R.id.forbidden_tv).setOnClickListener(this);
    }

    /**
     * Sets unloginMode from the current login state and shows the SMS form only when logged out,
     * with its mobile and captcha hints.
     */
    final void refreshLoginState() {
        if (!UserUtils.isLogin(this)) {
            unloginMode = true;
        } else {
            unloginMode = false;
        }

        if (unloginMode) {
            smsAuthView.setVisibility(View.VISIBLE);
            smsAuthView.setMobileTips(0, getString(R.string.unlogin_mobile));
            smsAuthView.setCaptchaTips(0, getResources().getString(R.string.unlogin_captcha));
            smsAuthView.setItemLineVisibility(View.VISIBLE);
        } else {
            smsAuthView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a sender with a city id; a sender without a city id does nothing, and a missing sender
     * shows a toast. The picker is created here only if none exists; refreshSender replaces it
     * whenever the sender changes.
     */
    private void showSchedulePicker() {
        if (senderInfo != null) {
            String cityId = senderInfo.getCityId();
            if (!TextUtils.isEmpty(cityId)) {
                if (pickupTimePicker == null) {
                    pickupTimePicker = new PickupTimePicker(this, cityId, null, scheduleValueLabel);
                }
                pickupTimePicker.showPicker(scheduleValueLabel);
            }
        } else {
            showToast(context.getResources().getString(R.string.enter_sender_info_first));
        }
    }

    /**
     * Hides the heike view and passes it the current sender address.
     */
    private void refreshHeikeSend(){
        heikeSendView.setVisibility(View.GONE);
        heikeSendView.updateAddress(senderInfo);
    }

    /**
     * Applies a newly chosen sender: fills the SMS mobile, refreshes the row, runs the city checks
     * that switch express mode, and updates the picker, the button text and the parcel info. The
     * steps depend on each other's results, so their order matters.
     */
    final void refreshSender() {
        if (senderInfo != null) {
            refreshLoginState();
            // Phone type "P" leaves the SMS mobile empty; any other type pre-fills the sender's
            // trimmed mobile.
            if (TextUtils.equals(senderInfo.getPhoneType(), "P")) {
                smsAuthView.setMobile("");
            } else {
                smsAuthView.setMobile(senderInfo.getMobile().trim());
            }
            senderRow.setAddressInfo(senderInfo);
            senderRow.refresh();
            // 检查寄件地址是否属于电子运单城市
            if (UserUtils.isSupportedUserType(this, UserUtils.getUserType(this)) && updateCityFlags(senderInfo)) {
                // Reached only when the user type is supported and updateCityFlags reports an
                // e-order city; every other case turns express mode off.
                enableExpressMode();
            } else {
                disableExpressMode();
            }
            // 需要更新默认时间
            pickupTimePicker = new PickupTimePicker(this, senderInfo.getCityId(), null, scheduleValueLabel);
            // Checks the self-order flag that updateCityFlags just computed.
            if (orderCityBean != null && orderCityBean.isSelfOrderCity()) {
                submitButton.setText(context.getResources().getString(R.string.next_step));
            } else {
                submitButton.setText(context.getResources().getString(R.string.submit_order));
            }
            
            if(isElectronic&&UserUtils.isSupportedUserType(this, UserUtils.getUserType(context))){
                refreshHeikeSend();
            }
            
            // Runs after isElectronic is settled, because refreshExpressInfo keeps or resets
            // expressInfo depending on that flag.
            refreshExpressInfo();
            updateSubmitState();
        }
    }

    /**
     * Shows the returned receiver and re-checks the button; a null receiver leaves the row as it
     * is.
     */
    final void refreshReceiver() {
        if (receiverInfo != null) {
            receiverRow.setAddressInfo(receiverInfo);
            receiverRow.refresh();
            updateSubmitState();
        }
    }

    /**
     * Enables submit only when a sender and parcel info exist, the agreement is switched on if it
     * is visible, a receiver exists in e-order mode, and the SMS form is complete when logged out.
     * For example, an e-order with no receiver stays disabled.
     */
    final void updateSubmitState() {
        boolean enable = senderInfo != null && expressInfo != null;
        if (enable && orderProvisionLayout.getVisibility() == View.VISIBLE) {
            enable = agreementSwitch.isChecked();
        }

        if (enable && isElectronic) {
            if(receiverInfo==null){
                enable = false;
            }
        }
        if (enable && unloginMode) {
            enable = smsAuthView.isSubmittable();
        }

        if (enable) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.round_corner_a_selector);
        } else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.round_corner_d);
        }
    }

    /**
     * Caches the month account as the default card only when the submitted pay method was "4".
     */
    final void saveMonthlyCard() {
        if ("4".equals(callOrder.getPayMethod())) {
            CacheManager.getInstance(context).putString("defaultMonthlyCardNumber", callOrder.getMonthAccount());
        }
    }

    /**
     * Starts the goods upload service only when the goods have a description or at least one
     * photo.
     */
    final void uploadGoods() {
        if (goodsBean != null
                && (!TextUtils.isEmpty(goodsBean.getContentDesc()) || (goodsBean.getPhotoList() != null && !goodsBean
                        .getPhotoList().isEmpty()))) {
            Intent intent = new Intent(this, UploadGoodsService.class);
            intent.putExtra("KEY_GOODSWRAPPER", goodsBean);
            startService(intent);
        }
    }

    /**
     * E-order mode: shows schedule, agreement and receiver, and resets the pickup mode to visit.
     */
    private void enableExpressMode() {
        scheduleLayout.setVisibility(View.VISIBLE);
        sendType = SendType.SEND_BY_VISIT;
        orderProvisionLayout.setVisibility(View.VISIBLE);
        receiverRow.setVisibility(View.VISIBLE);
        isElectronic = true;
    }

    /**
     * Makes expressInfo match the current mode. In e-order mode, info built for plain mode is
     * dropped together with the receiver. In plain mode, missing info or info built for e-orders
     * is replaced by a default with pay method "1" and weight "1".
     */
    private void refreshExpressInfo() {
        if (skipRefresh) {
            skipRefresh = false;
        } else if (isElectronic) {
            // A null expressInfo stays null in e-order mode, so the info row shows empty and
            // submit stays disabled until details are entered.
            if (expressInfo != null) {
                if (!expressInfo.isElectronicWayBill) {
                    // 非电子运单的物品信息不能沿用，收方信息一并清空
                    expressInfo = null;
                    receiverInfo = null;
                    receiverRow.setAddressInfo(receiverInfo);
                    receiverRow.refresh();
                } else {
                    expressInfo.setElectronicWayBill(isElectronic);
                }
            }
            infoRow.setExpressInfo(expressInfo);
            infoRow.refresh();
        } else {
            if (expressInfo != null) {
                if (expressInfo.isElectronicWayBill) {
                    expressInfo = new ExpressInfoWrapperBean();
                    expressInfo.setPayMethod("1");
                    expressInfo.setWeightValue("1");
                }
            } else {
                expressInfo = new ExpressInfoWrapperBean();
                expressInfo.setPayMethod("1");
                expressInfo.setWeightValue("1");
            }
            // Marks whichever bean is kept with the current mode, so the next call can tell where
            // it came from.
            expressInfo.setElectronicWayBill(isElectronic);
            infoRow.setExpressInfo(expressInfo);
            infoRow.refresh();
        }
    }

    /**
     * Plain mode: hides agreement and receiver; updateSubmitState then ignores both.
     */
    private void disableExpressMode() {
        scheduleLayout.setVisibility(View.VISIBLE);
        orderProvisionLayout.setVisibility(View.GONE);
        receiverRow.setVisibility(View.GONE);
        isElectronic = false;
    }

    /**
     * Shows the dialog that confirms a spite order with an SMS code sent to the sender's mobile.
     * It assigns dialog, confirmButton and orderErrorView, which spiteCallback and submitOrder use
     * later, so senderInfo must be set before it runs.
     */
    @SuppressLint("InflateParams")
    final void showSpiteOrderDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_order_dialog, null);
        dialog = new ConfirmDialog(context, view, R.style.customDialog);
        // Not cancelable, and onBackPressed ignores Back while it shows, so only the confirm or
        // cancel-order buttons close it.
        dialog.setCancelable(false);
        WindowManager wm = dialog.getWindow().getWindowManager();
        int width = ScreenUtils.getScreenWidth(wm);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setSize(width, height);

        final SmsAuthenticationView authenticationView = (SmsAuthenticationView) view
                .findViewById(R.id.sms_authentication_view);

        TextView mContent = (TextView) view.findViewById(R.id.tvContent);
        mContent.setText(getResources().getString(R.string.spite_order_error1) + senderInfo.getMobile().trim()
                + getResources().getString(R.string.spite_order_error2));

        // The mobile is locked to the sender's number, so the code always goes to that number.
        authenticationView.setMobileEnabled(false);
        authenticationView.setMobile(senderInfo.getMobile().trim());
        authenticationView.setCallback(new SmsAuthListener() {

            @Override
            public boolean onPreVerify(String mobile) {
                return true;
            }

            // Empty input only disables the button; the captcha callback below is what enables it
            // again.
            @Override
            public void onMobileInput(String mobile) {
                if (TextUtils.isEmpty(mobile)) {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.round_corner_d);
                }
            }

            @Override
            public void onCaptchaReceived(String captcha) {
                if (TextUtils.isEmpty(captcha)) {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.round_corner_d);
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundResource(R.drawable.round_corner_a_selector);
                }
            }

            @Override
            public void onAgreementToggle(boolean isChecked) {
            }

            @Override
            public void onAgreementShow() {
            }

            @Override
            public void onCaptchaRequest() {
                sendOrderCode(authenticationView);
            }

        });

        confirmButton = (Button) view.findViewById(R.id.bt_goto);
        Button cancelOrderButton = (Button) view.findViewById(R.id.btn_cancel_order);
        orderErrorView = (TextView) view.findViewById(R.id.tv_order_error);

        confirmButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty captcha shows an error line and disables the button; otherwise the code
                // goes to submitOrder.
                if (TextUtils.isEmpty(authenticationView.getCaptcha())) {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.round_corner_d);
                    orderErrorView.setText(R.string.sms_captcha_unfilled);
                    orderErrorView.setVisibility(View.VISIBLE);
                } else {
                    String code = authenticationView.getCaptcha();
                    if (TextUtils.isEmpty(code)) {
                        confirmButton.setEnabled(false);
                        confirmButton.setBackgroundResource(R.drawable.round_corner_d);
                    } else {
                        submitOrder(code);
                    }
                }
            }

        });

        // Cancelling closes the whole screen, not just the dialog.
        cancelOrderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Caches the sender as JSON only if it has an address id, so an address typed in while logged
     * out is never saved as the fallback sender.
     */
    final void saveLastSender() {
        if (!TextUtils.isEmpty(senderInfo.getAddressId())) {
            Gson gson = new Gson();
            CacheManager.getInstance(this).putString("lastSuccessSender", gson.toJson(senderInfo));
        }
    }

    /**
     * Creates callOrder and the city DAO once. An intent with extras starts a query for the
     * earlier order in "orderNo"; otherwise the cached sender is loaded.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        headTitle.setText(R.string.want_send_express);

        if (callOrder == null) {
            callOrder = new CallOrderBean();
        }
        if (cityDao == null) {
            cityDao = CityDao.getInstance(this);
        }

        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            queryOrder(intent.getExtras().getString("orderNo"));
        }else {
            loadDefaultSender();
        }
        initToolPopup();
    }

    /**
     * Sender and receiver taps open the address editor; the info editor opens only after a sender
     * is chosen and receives the current mode and parcel info.
     */
    @Override
    public void onRowAction(RowActionEnum action) {
        switch (action) {
        case SENDER:
            openAddressEditor("S");
            break;
        case RECEIVER:
            openAddressEditor("R");
            break;
        case INFO:
            if (senderInfo != null) {
                Intent intent = new Intent(this, ExpressInfoActivity.class);
                intent.putExtra("is_electronic", isElectronic);
                intent.putExtra("isUnloginData", unloginMode);
                intent.putExtra("KEY_EXPRESSINFO", expressInfo);
                startActivityForResult(intent, REQUEST_INFO_ADDRESS);
            } else {
                showToast(R.string.please_choose_sender_info);
            }
            break;
        }
    }

    /**
     * Stores context and looks up every view the other methods use; it must run before initData
     * and initEvents, which dereference these fields.
     */
    @Override
    protected void initView() {
        context = this;
        senderRow = (ExpressRowView) findViewById(R.id.mExpressSenderLayout);
        receiverRow = (ExpressRowView) findViewById(R.id.mExpressReceiverLayout);
        infoRow = (ExpressRowView) findViewById(R.id.mExpressInfoLayout);

        headRightImg = (ImageView) findViewById(R.id.head_right_img);
        headRightImg.setVisibility(View.VISIBLE);
        headRightImg.setImageResource(R.drawable.tool_icon);
        int padding = getResources().getDimensionPixelSize(R.dimen.PaddingDistance_A);
        headRightImg.setPadding(padding, 0, padding, 0);

        titleLayout = findViewById(R.id.title_layout);

        orderProvisionLayout = (RelativeLayout) findViewById(R.id.mOrderProvisionLayout);

        scheduleValueLabel = (TextView) findViewById(R.id.mScheduleValueLabel);
        scheduleLayout = findViewById(R.id.mScheduleLayout);

        submitButton = (Button) findViewById(R.id.mSubmitOrderAction);

        wholeView = findViewById(R.id.whole_view);

        agreementSwitch = (SwitchButton) findViewById(R.id.mSfAggrementCb);
        orderProvisionLabel = (TextView) findViewById(R.id.mOrderProvisionLabel);

        smsAuthView = (SmsAuthenticationView) findViewById(R.id.mUnLoginLayout);
        
        heikeSendView = (HeikeSendView) findViewById(R.id.heike_send_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.send_express_layout;
    }

    /**
     * Binds the rows to the current models and this activity as the row listener, and routes
     * clicks, the agreement switch and both helper views back here.
     */
    @Override
    protected void initEvents() {
        senderRow.bindAddress(senderInfo, this, RowActionEnum.SENDER);
        receiverRow.bindAddress(receiverInfo, this, RowActionEnum.RECEIVER);
        infoRow.bindExpress(expressInfo, this, RowActionEnum.INFO);
        headRightImg.setOnClickListener(this);
        scheduleLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        agreementSwitch.setOnCheckedChangeListener(this);
        orderProvisionLabel.setOnClickListener(this);
        smsAuthView.setCallback(smsAuthListener);
        heikeSendView.setCallback(heikeSendListener);
    }

    /**
     * Ignores the result code: any returned data is applied. Null data, such as from Back, changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (requestCode) {
            case REQUEST_SENDER_ADDRESS:
                // The heike view is hidden before refreshSender, which shows it again only in
                // e-order mode.
                senderInfo = data.getParcelableExtra("address_info");
                heikeSendView.setVisibility(View.GONE);
                refreshSender();
                break;

            case REQUEST_RECEIVER_ADDRESS:
                receiverInfo = data.getParcelableExtra("address_info");
                refreshReceiver();
                break;
            case REQUEST_INFO_ADDRESS:
                expressInfo = data.getParcelableExtra("KEY_EXPRESSINFO");
                // Keeps the goods bean that uploadGoods sends after a successful order.
                goodsBean = expressInfo.getGoodsBean();
                infoRow.setExpressInfo(expressInfo);
                infoRow.refresh();
                updateSubmitState();
                break;
            default:
                break;
            }

        }
    }

    /**
     * Back is ignored while the spite dialog is open, which keeps it modal.
     */
    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateSubmitState();
    }

    /**
     * Single handler for the header tool icon, the popup entries, the schedule row, the provision
     * label and the submit button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.head_right_img:
            // Opens the tool popup under the title bar at offsets 0 and 1.
            toolPopup.showAt(titleLayout, 0, 1);
            break;
        case R.id.freight_tv:
            // 运费
            toolPopup.hide();
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("web_view_title", context.getString(R.string.tools_menu_fee));
            intent.putExtra("web_view_url", BaseApplication.getInstance().getFreightUrl());
            startActivity(intent);
            break;
        case R.id.service_tv:
            // 服务范围
            toolPopup.hide();
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("web_view_title", context.getString(R.string.services_cn_scope));
            intent.putExtra("web_view_url", BaseApplication.getInstance().getServiceScopeUrl());
            startActivity(intent);
            break;
        case R.id.forbidden_tv:
            // 禁运物品
            toolPopup.hide();
            context.startActivity(new Intent(context, ContrabandGoodsActivity.class));
            break;
        case R.id.mScheduleLayout:
            showSchedulePicker();
            break;
        case R.id.mOrderProvisionLabel:
            showInfoDialog(R.string.show_order_provision_title, R.string.show_order_provision);
            break;
        case R.id.mSubmitOrderAction:
            // Passes null because outside spite mode submitOrder reads the captcha from the inline
            // SMS view.
            submitOrder(null);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // 判断是否为刷单订单
            spiteOrder = intent.getBooleanExtra("is_spite_order", false);
            // A spite intent opens the confirm dialog; otherwise an intent with extras starts the
            // query for its order number.
            if (spiteOrder) {
                showSpiteOrderDialog();
                submitButton.setText(context.getResources().getString(R.string.submit_order));
            } else if (intent.getExtras() != null) {
                String reOrderNo = intent.getExtras().getString("orderNo");
                queryOrder(reOrderNo);
            }
        }
    }

    /**
     * Re-checks login on each resume, so a login completed on another screen hides the SMS form
     * when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshLoginState();
    }

}
