/*
 * Shows the app's main screen as four bottom tabs hosted by a FragmentTabHost and keeps an
 * unread-message badge on the second tab. onCreate and onNewIntent read the starting tab and an
 * optional system-push dialog from the intent extras, then build or switch the tabs. The badge is
 * refreshed whenever the fragments resume, through a MessageCountRequest whose result goes to
 * messageCallback; a MessageReceiver registered in onCreate and unregistered in onDestroy is also
 * set up for a broadcast action. Back must be pressed twice within two seconds to finish, and an
 * update check runs at most once per stored calendar day.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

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

    private FragmentTabHost tabHost;
    /**
     * Bundle.getInt returns 0 when the "currentTab" extra is missing, so a launch without it opens
     * the first tab; initTabs and onNewIntent both apply this value.
     */
    private int currentTab = 0;// 当前选中的标签页

    /**
     * tabIcons, tabTitles and tabFragments are matched by index in initTabs and createTabView, so
     * each must hold at least tabFragments.length (4) entries.
     */
    private int[] tabIcons = {R.drawable.tab_home_selector,
            R.drawable.tab_message_selector, R.drawable.tab_sfer_selector,
            R.drawable.tab_setting_selector};
    private String[] tabTitles;
    private Class<?>[] tabFragments = {HomeFragment.class,
            MessageFragment.class, MySfFragment.class,
            SettingFragment.class};

    private MessageReceiver messageReceiver;

    TextView msgCount;

    /**
     * Stays 0 until the first back press, so the difference in dispatchKeyEvent is then far above
     * 2000 ms and the first press can only show the toast.
     */
    private long lastBackTime;

    private View createTabView(int index) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.oversea_tab_bottom, null);
        TextView name = (TextView) view.findViewById(R.id.tv_icon);
        name.setText(tabTitles[index]);
        // Only the indicator at index 1 (MessageFragment) keeps its badge view. refreshMessageCount() uses msgCount,
        // so initTabs must run before the first onResumeFragments.
        if (index == 1) {
            msgCount = (TextView) view.findViewById(R.id.msg_number);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        icon.setImageResource(tabIcons[index]);
        return view;
    }

    /**
     * 系统推送内容
     */
    private void showPushDialog(boolean isShow, final String title,
                                final String url) {
        // Does nothing when isShow is false. With no URL the dialog has a single button and no
        // second button; with a URL, the confirm listener receives the URL and a separate cancel
        // listener is attached.
        if (isShow) {
            AlertDialogBuilder dialog = AlertDialogBuilder.getInstance(this);
            if (TextUtils.isEmpty(url)) {
                dialog.withTitle(null).withMessage(title, 16)
                        .withTextColor(R.color.Color_E).isCancelableOnTouchOutside(true).withDuration(500)
                        .withEffect(Effectstype.SlideBottom).withButton1Text(R.string.help_got_it)
                        .withButton2Text(null).setButton1Click(new PushDialogDismissListener(this, dialog)).show();
            } else {
                dialog.withTitle(null).withMessage(title, 16)
                        .withTextColor(R.color.Color_E).isCancelableOnTouchOutside(true).withDuration(500)
                        .withEffect(Effectstype.SlideBottom).withButton1Text(R.string.sure)
                        .withButton2Text(R.string.cancel).setButton1Click(new PushDialogConfirmListener(this, url, dialog))
                        .setButton2Click(new PushDialogCancelListener(this, dialog)).show();
            }
        }
    }

    @Override
    /**
     * 连续点击两次返回键退出
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of a non-repeated back key is intercepted here. Every other event,
        // including the back key's down event, goes to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            long newTime = System.currentTimeMillis();
            // Example: a toast press at t=10000 ms followed by one at 11500 ms gives 1500 < 2000,
            // so the activity finishes. A second press at 12500 ms gives 2500, so the toast shows
            // again and the window restarts from 12500.
            if (newTime - lastBackTime < 2000) {
                finish();
            } else {
                ToastUtil.show(this, R.string.exit_tip_msg);
                lastBackTime = newTime;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        // Consuming the intercepted back release stops the default back handling from finishing
        // the activity on the first press.
        return true;
    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        // The titles also serve as the tab tags in newTabSpec, so the array's entries are both
        // shown text and identifiers.
        tabTitles = this.getResources().getStringArray(R.array.tabTitle);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);

        int count = tabFragments.length;

        // createTabView runs once per tab here, and index 1 is when msgCount gets bound.
        // refreshMessageCount depends on that.
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(
                    createTabView(i));
            tabHost.addTab(tabSpec, tabFragments[i], null);
            // getChildAt(i) is only valid after addTab has created the i-th indicator, which is
            // why the background is set inside the loop.
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.drawable.tab_item);
        }
        tabHost.setCurrentTab(currentTab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.oversea_main);
        BaseApplication.getInstance().addActivity(this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // currentTab must be read before initTabs, which applies it through setCurrentTab.
            currentTab = bundle.getInt("currentTab");
            showPushDialog(bundle.getBoolean("systemPush"),
                    bundle.getString("systemPushContent"),
                    bundle.getString("systemPushUrl"));
        }
        registerMessageReceiver(); // used for receive msg
        initTabs();

        AnalyticsUtil.onActivityCreate(this);
        // The update check is skipped only when the stored check date equals today's date
        // formatted by DateUtils; an empty stored value always triggers the check.
        final String saveVersionCheckTime = UserUtils
                .getVersionCheckTime(this);
        // 检查版本
        if (TextUtils.isEmpty(saveVersionCheckTime)
                || !saveVersionCheckTime.equals(DateUtils
                .formatDate(System.currentTimeMillis()))) {
            UpdateManager.getInstance(this).checkUpdate(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerMessageReceiver in onCreate.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
        AnalyticsUtil.onActivityDestroy(this);

        BaseApplication.getInstance().cancelAllRequests();
        // 清除缓存的位置
        BaseApplication.getInstance().clearLocationData();
        // Lets the JPush library release its process-level resources when the main screen goes
        // away.
        JPushInterface.onKillProcess(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            currentTab = bundle.getInt("currentTab");
            showPushDialog(bundle.getBoolean("systemPush"),
                    bundle.getString("systemPushContent"),
                    bundle.getString("systemPushUrl"));
        }
        // Runs even when the new intent has no extras; currentTab then keeps its previous value,
        // so the tab does not move.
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
        // Runs on every return to the screen, so the badge reflects the latest count after
        // visiting other screens.
        refreshMessageCount();
    }

    /**
     * 请求数据回调
     */
    ResultCallback<String> messageCallback = new MessageCountCallback(this);


    public void refreshMessageCount() {
        // When logged out, the badge is hidden with no request. When logged in but there is no
        // user or member number, nothing is sent and the badge keeps its last state.
        boolean isLogin = UserUtils.isLogin(this);
        if (!isLogin) {
            msgCount.setVisibility(View.GONE);
        } else {
            MessageCountRequest request = new MessageCountRequest(this);
            LoginUserBean userBean = UserUtils.getLoginUser(this);
            if (userBean != null && userBean.getMemNo() != null) {
                request.setMemNo(userBean.getMemNo());
                // The shared messageCallback field receives the response, so repeated refreshes
                // reuse one callback instance.
                request.setCallback(messageCallback);
                request.execute();
            }
        }

    }

    /**
     * for MessageReceiver
     */
    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The receiver only matches broadcasts whose action string equals this exact value,
        // including every character.
        filter.addAction("action_new_message_refresh ");
        registerReceiver(messageReceiver, filter);
    }
}
