package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sf.activity.R;

import sf.syt.cn.net.request.MessageCountRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.AnalyticsUtil;
import sf.syt.common.util.tools.DateUtils;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.UpdateManager;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;

public class SytMainActivity extends FragmentActivity {

    /**
     * 当前显示的页
     * */
    private int currentTab = 0;
    /**
     * 底部标题
     */
    private String[] tabTitles;

    /**
     * 标签组件
     * */
    private FragmentTabHost tabHost;

    /**
     * 标签图片
     */
    private int[] tabIcons = new int[]{R.drawable.tab_home_selector, R.drawable.tab_message_selector,
            R.drawable.tab_discover_selector, R.drawable.tab_sfer_selector, R.drawable.tab_setting_selector};

    /**
     * 标签页
     */
    private Class<?>[] tabFragments = new Class<?>[]{HomeFragment.class, MessageFragment.class,
            DiscoverFragment.class, MySfFragment.class, SettingFragment.class};

    //消息提示显示数量
    TextView msgNumberView;

    private long lastBackPressTime;

    /**
     * 创建标签页面
     */
    private View createTabView(int index) {
        View tabView = LayoutInflater.from(this)
                .inflate(R.layout.tab_bottom, null);
        TextView tv = (TextView) tabView.findViewById(R.id.tv_icon);
        tv.setText(tabTitles[index]);

        if (index == 1) {  //为消息标签
            msgNumberView = (TextView) tabView.findViewById(R.id.msg_number);
        }

        ImageView iv = (ImageView) tabView.findViewById(R.id.iv_icon);
        iv.setImageResource(tabIcons[index]);

        return tabView;
    }

    /**
     * ------------------------------ 系统公告通知 -------------------------------
     */
    private void showPushDialog(boolean isSystemPush, String content, String url) {
        if (isSystemPush) {
            AlertDialogBuilder dialogBuilder = AlertDialogBuilder.getInstance(this);
            if (TextUtils.isEmpty(url)) {
                //无链接时只显示一个按钮
                dialogBuilder.withTitle((CharSequence) null)
                        .withMessage(content, Gravity.CENTER_VERTICAL)
                        .withColor(R.color.Color_E)
                        .setCancelableOnTouchOutside(true)
                        .withDuration(500)
                        .withEffect(Effectstype.SlideBottom)
                        .withButton1Text(R.string.help_got_it)
                        .withButton2Label(null)
                        .setButton1Click(new PushDialogGotItListener(this, dialogBuilder))
                        .show();
            } else {
                dialogBuilder.withTitle((CharSequence) null)
                        .withMessage(content, Gravity.CENTER_VERTICAL)
                        .withColor(R.color.Color_E)
                        .setCancelableOnTouchOutside(true)
                        .withDuration(500)
                        .withEffect(Effectstype.SlideBottom)
                        .withButton1Text(R.string.sure)
                        .withButton2Text(R.string.cancel)
                        .setButton1Click(new PushDialogConfirmListener(this, url, dialogBuilder))
                        .setButton2Click(new PushDialogCancelListener(this, dialogBuilder))
                        .show();
            }
        }
    }

    /**
     * 初始化标签
     */
    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        tabTitles = getResources().getStringArray(R.array.tabTitle_CN);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);

        int count = tabFragments.length;

        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i])
                    .setIndicator(createTabView(i));
            // 将Tab按钮添加进Tab选项卡中
            tabHost.addTab(tabSpec, tabFragments[i], null);
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.drawable.tab_item);
        }

        tabHost.setCurrentTab(currentTab);  //定位显示页面
    }

    /**
     * 注册消息接收器
     */
    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_new_message_refresh ");
        registerReceiver(messageReceiver, filter);
    }

    private MessageReceiver messageReceiver;

    /**
     * 获取已注册用户的未读消息数量并显示
     */
    public void refreshUnreadCount() {
        //判断用户是否已登录
        if (!UserUtils.isLoggedIn(this)) {
            msgNumberView.setVisibility(View.GONE);
        } else {
            MessageCountRequest task = new MessageCountRequest(this);
            LoginUserBean loginUser = UserUtils.getLoginUser(this);
            if (loginUser != null && loginUser.getMemNo() != null) {
                task.setMemNo(loginUser.getMemNo());
                task.setCallback(unreadCallback);
                task.execute();
            }
        }
    }

    ResultCallback<String> unreadCallback = new UnreadCountCallback(this);

    /**
     * 处理Back事件，仅在按键抬起时响应，2秒内连按两次退出
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime < 2000) {
                finish();
            } else {
                ToastUtil.show(SytMainActivity.this, R.string.exit_tip_msg);
                lastBackPressTime = now;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        BaseApplication.getInstance().addActivity(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentTab = bundle.getInt("currentTab");

            //系统推送消息
            boolean isSystemPush = bundle.getBoolean("systemPush");
            String content = bundle.getString("systemPushContent");
            String url = bundle.getString("systemPushUrl");
            showPushDialog(isSystemPush, content, url);
        }
        registerMessageReceiver(); // 注册消息接收器

        initTabs();
        AnalyticsUtil.onActivityCreate(this);

        //检查版本更新
        String updateTips = UserUtils.getUpdateTipDate(this);
        if (TextUtils.isEmpty(updateTips)
                || !updateTips.equals(DateUtils.formatDate(System.currentTimeMillis()))) {  //记录的版本更新提示时间不是today
            UpdateManager.getInstance(SytMainActivity.this).checkUpdate(null);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(messageReceiver);
        super.onDestroy();
        AnalyticsUtil.onActivityDestroy(this);
        BaseApplication.getInstance().clearActivities();
        BaseApplication.getInstance().releaseResources();
        JPushInterface.onKillProcess(this);

        //取消当前显示的Toast
        Toast toast = ToastUtil.getToast();
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            currentTab = bundle.getInt("currentTab");

            //系统推送消息
            boolean isSystemPush = bundle.getBoolean("systemPush");
            String content = bundle.getString("systemPushContent");
            String url = bundle.getString("systemPushUrl");
            showPushDialog(isSystemPush, content, url);
        }
        tabHost.setCurrentTab(currentTab);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onActivityResume(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        refreshUnreadCount();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //取消当前显示的Toast
        Toast toast = ToastUtil.getToast();
        if (toast != null) {
            toast.cancel();
        }
    }

}
