package sf.syt.cn.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sf.activity.R;

import java.util.HashMap;

import sf.syt.cn.control.service.UploadGoodsService;
import sf.syt.cn.model.bean.CallOrderBean;
import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.net.task.SubmitOrderTask;
import sf.syt.cn.net.task.UnloginOrderTask;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.GoodsWrapperBean;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.widget.ConfirmDialog;

/**
 * 下单方式选择：使用终端或直接下单
 */

public class TerminalChooseActivity extends BaseActivity implements View.OnClickListener {

    private TextView terminalLabelView;

    private Button useTerminalButton;

    //直接下单
    private Button submitOrderButton;

    //呼叫信息对象
    CallOrderBean callOrder;

    //发货物品包装对象
    GoodsWrapperBean goodsWrapper;

    private UcmpAddressInfo addressInfo;

    boolean unloginOrder = false;

    //进入页面时的订单类型
    private String defaultOrderType;

    ResultCallback<HashMap<String, String>> sendCallback = new SendResultCallback(this);
    ResultCallback<HashMap<String, String>> submitCallback = new SubmitResultCallback(this);

    Context context;


    /**
     * 展示提示信息
     */
    @SuppressLint("InflateParams")
    private void showUnloginDialog(int titleId, int contentId) {
        if (!isFinishing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.unlogin_dialog, null);
            final ConfirmDialog dialog = new ConfirmDialog(TerminalChooseActivity.this, view, R.style.customDialog);

            //dialog尺寸
            Window window = dialog.getWindow();
            WindowManager manager = window.getWindowManager();
            int screenWidth = ScreenUtils.getScreenWidth(manager);
            int screenHeight = ScreenUtils.getScreenHeight(manager);
            dialog.setSize(screenWidth, screenHeight);

            TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
            TextView tv_title = (TextView) view.findViewById(R.id.tvContentTitle);
            tvContent.setText(contentId);
            if (titleId == 0) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setText(titleId);
            }
            View cancelButton = view.findViewById(R.id.bt_cancel);
            cancelButton.setVisibility(View.GONE);
            Button gotItButton = (Button) view.findViewById(R.id.bt_goto);
            gotItButton.setText(R.string.help_got_it);
            gotItButton.setOnClickListener(new UnloginGotItListener(TerminalChooseActivity.this, dialog));
            dialog.setCanceledOnTouchOutside(false);
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * 供回调类调用，展示提示信息
     */
    static void showUnloginDialog(TerminalChooseActivity activity, int titleId, int contentId) {
        activity.showUnloginDialog(titleId, contentId);
    }

    /**
     * 展示提示信息
     */
    @SuppressLint("InflateParams")
    private void showCustomDialog(int titleId, int contentId) {
        if (!isFinishing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.custom_dialog, null);
            final ConfirmDialog dialog = new ConfirmDialog(TerminalChooseActivity.this, view, R.style.customDialog);

            //dialog尺寸
            Window window = dialog.getWindow();
            WindowManager manager = window.getWindowManager();
            int screenWidth = ScreenUtils.getScreenWidth(manager);
            int screenHeight = ScreenUtils.getScreenHeight(manager);
            dialog.setSize(screenWidth, screenHeight);

            TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
            TextView tv_title = (TextView) view.findViewById(R.id.tvContentTitle);
            tvContent.setText(contentId);
            if (titleId == 0) {
                tv_title.setVisibility(View.GONE);
            } else {
                tv_title.setText(titleId);
            }
            View cancelButton = view.findViewById(R.id.bt_cancel);
            cancelButton.setVisibility(View.GONE);
            Button gotItButton = (Button) view.findViewById(R.id.bt_goto);
            gotItButton.setText(R.string.help_got_it);
            gotItButton.setOnClickListener(new CustomGotItListener(TerminalChooseActivity.this, dialog));
            dialog.setCanceledOnTouchOutside(true);
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * 提交订单，未登录时使用未登录下单接口
     */
    private void submitOrder() {
        if (unloginOrder) {
            UnloginOrderTask unloginTask = new UnloginOrderTask(this);
            unloginTask.setCallOrder(callOrder);
            unloginTask.setCallback(sendCallback);
            unloginTask.execute();
            this.showLoading();
        } else {
            SubmitOrderTask task = new SubmitOrderTask(this);
            task.setCallOrder(callOrder);
            task.setCallback(submitCallback);
            task.execute();
            this.showLoading();
        }
    }

    /**
     * 设置默认月结卡
     */
    final void saveDefaultMonthlyCard() {
        if ("4".equals(callOrder.getPayMethod())) { //月结卡
            CacheManager.getInstance(context).putString("defaultMonthlyCardNumber", callOrder.getMonthAccount());
        }
    }

    /**
     * 上传物品信息
     */
    final void uploadGoods() {
        //物品内容不为空则启动服务上传
        if (goodsWrapper != null && (!TextUtils.isEmpty(goodsWrapper.getContentDesc()) ||
                (goodsWrapper.getPhotoList() != null && !goodsWrapper.getPhotoList().isEmpty()))) {
            Intent serviceIntent = new Intent(this, UploadGoodsService.class);
            serviceIntent.putExtra("KEY_GOODSWRAPPER", goodsWrapper);
            startService(serviceIntent);
        }
    }


    /**
     * 存储最后一个成功呼叫寄件人
     */
    final void saveLastSender() {
        if (addressInfo == null || TextUtils.isEmpty(addressInfo.getAddressId())) {  //非查询到的地址
            return; //不存储
        }

        String lastSuccessSender = new Gson().toJson(addressInfo);
        CacheManager manager = CacheManager.getInstance(TerminalChooseActivity.this);
        manager.putString("lastSuccessSender", lastSuccessSender);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        headTitle.setText(R.string.i_want_send);  //我要寄件

        //获取提交给此Activity的数据
        Intent intent = getIntent();
        if (intent != null) {
            callOrder = intent.getParcelableExtra("call_order_bean");
            goodsWrapper = intent.getParcelableExtra("goods_content");
            unloginOrder = intent.getBooleanExtra("unlogin_order", false);
            addressInfo = intent.getParcelableExtra("address_info");
        }
        if (callOrder != null) {
            defaultOrderType = callOrder.getOrderType();
        }
    }

    @Override
    protected void initView() {
        terminalLabelView = (TextView) findViewById(R.id.mShowTerminalLabel);
        useTerminalButton = (Button) findViewById(R.id.mUseTerminalAction);
        submitOrderButton = (Button) findViewById(R.id.mDirecSubmitOrderAction);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.terminal_choose_layout;
    }

    @Override
    protected void initEvents() {
        terminalLabelView.setOnClickListener(this);
        useTerminalButton.setOnClickListener(this);
        submitOrderButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mShowTerminalLabel:
                showCustomDialog(R.string.what_is_terminal_label, R.string.what_is_terminal_content);
                break;

            case R.id.mUseTerminalAction:
                callOrder.setOrderType("2");
                submitOrder();
                break;

            case R.id.mDirecSubmitOrderAction:  //直接下单请求
                callOrder.setOrderType(defaultOrderType);
                submitOrder();
                break;

            default:
                break;
        }
    }


}
