/*
 * Hosts the app's main screen: a bottom tab bar of four fragments plus a badge showing the unread
 * message count. onCreate reads the starting tab and an optional push-message dialog from the
 * launch extras, and onNewIntent does the same when the activity is brought forward again. It
 * registers a broadcast receiver, builds the tabs, and may trigger a once-a-day tips check.
 * onResumeFragments asks the server for the message count, and the result arrives through
 * messageCountCallback. A second back press within two seconds closes the screen, and onDestroy
 * unregisters the receiver and releases app-wide resources.
 */
package sf.syt.hmt.ui.activity;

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
import sf.syt.common.widget.PrivilegeWordsUtill;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;

public class SytMainActivity extends FragmentActivity {
    private FragmentTabHost tabHost;
    /**
     * Index of the tab to select; it is 0 unless the launching intent's "currentTab" extra
     * overrides it before initTabs or onNewIntent applies it.
     */
    private int currentTab = 0;
    /**
     * Loaded from the tabTitle array resource in initTabs; it is indexed in parallel with
     * mTabIcons and mTabFragments, so it needs at least as many entries as mTabFragments.
     */
    private String[] TAB_TITLES;

    private int[] mTabIcons = {R.drawable.tab_home_selector, R.drawable.tab_message_selector,
    		R.drawable.tab_sfer_selector,
    		R.drawable.tab_setting_selector };
    private Class<?>[] mTabFragments = {HomeFragment.class, MessageFragment.class, MySfFragment.class, SettingFragment.class };
    TextView msgCountView;
    private NewMessageReceiver newMessageReceiver;

    /**
     * Inflates one tab indicator with title and icon for position index. For index 1, the message
     * tab, it also keeps the badge view that refreshMessageCount later shows or hides.
     */
    private View createTabView(int index) {
        View v = LayoutInflater.from(this).inflate(R.layout.hmt_tab_bottom, null);
        ((TextView)v.findViewById(R.id.tv_icon)).setText(TAB_TITLES[index]);
        if (index == 1) {
            msgCountView = (TextView)v.findViewById(R.id.msg_number);
        }
        ImageView iconImg = (ImageView)v.findViewById(R.id.iv_icon);
        iconImg.setImageResource(mTabIcons[index]);
        return v;
    }
    /**
     * Does nothing unless isPush is true. An empty or null URL gives a single "got it" button;
     * otherwise Sure and Cancel buttons are shown, and the URL is handed to the Sure listener.
     */
    private void showSystemPushDialog(boolean isPush, final String systemPushContent, final String systemPushUrl){
    	if(isPush){
			AlertDialogBuilder builder = AlertDialogBuilder.newInstance(this);
			if(TextUtils.isEmpty(systemPushUrl)){
				builder.setDialogTitle((CharSequence) null).setMessageText(systemPushContent, 16)
					.setAccentColor(R.color.Color_E).setCancelableOutside(true)
					.setDuration(500).setEffect(Effectstype.SlideBottom)
					.setPositiveText(R.string.help_got_it)
					.setNegativeButton(null)
					.setPositiveClick(new HelpGotItListener(this, builder))
					.show();
			} else {
				builder.setDialogTitle((CharSequence)null).setMessageText(systemPushContent, 16)
					.setAccentColor(R.color.Color_E).setCancelableOutside(true)
					.setDuration(500).setEffect(Effectstype.SlideBottom)
					.setPositiveText(R.string.sure).setNegativeText(R.string.cancel)
					.setPositiveClick(new SureClickListener(this, systemPushUrl, builder))
					.setNegativeClick(new CancelClickListener(this, builder))
					.show();
			}
    	}
    }

    /**
     * Must run after setContentView, and before refreshMessageCount uses msgCountView. Tab count
     * follows mTabFragments.length, and each tab is tagged with its title.
     */
    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        TAB_TITLES = getResources().getStringArray(R.array.tabTitle);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        tabHost.getTabWidget().setDividerDrawable(null);

        int count = mTabFragments.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(TAB_TITLES[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, mTabFragments[i], null);
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_item);
        }
        tabHost.setCurrentTab(currentTab);
    }
    
    /**
     * The receiver only hears broadcasts whose action string matches the filter exactly, including
     * its trailing space; onDestroy unregisters it.
     */
    private void registerMessageReceiver() {
        newMessageReceiver = new NewMessageReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_new_message_refresh ");
        registerReceiver(newMessageReceiver, filter);
    }

    /**
     * When logged out, the badge is hidden. When logged in, a count request goes out only if the
     * stored user has a member number; otherwise the badge is left as it is.
     */
    public void refreshMessageCount() {
        if (!UserUtils.isLoggedIn(this)) {
            msgCountView.setVisibility(View.GONE);
        } else {
            MessageCountRequest request = new MessageCountRequest(SytMainActivity.this);
            LoginUserBean loginUser = UserUtils.getLoginUser(SytMainActivity.this);
            if(loginUser != null && loginUser.getMemNo() != null){
                request.setMemNo(loginUser.getMemNo());
                request.setCallback(messageCountCallback);
                request.execute();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first, non-repeated release of Back is handled here. Example: a press at t=0
        // shows the exit tip and stores 0; a second press at t=1500 is under 2000 ms and finishes
        // the activity, while one at t=2500 shows the tip again.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && 0 == event.getRepeatCount()) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime < 2000) {
                finish();
            } else {
                ToastUtil.showToast(this, R.string.exit_tip_msg);
                lastBackPressTime = now;
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Time of the last Back release that showed the exit tip; it starts at 0, so the first press
     * always shows the tip.
     */
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hmt_main);
        BaseApplication.getInstance().registerActivity(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
        	// Bundle.getInt returns 0 when the key is absent, so a bundle without "currentTab"
        	// opens the first tab.
        	currentTab = bundle.getInt("currentTab");
            showSystemPushDialog(bundle.getBoolean("systemPush"),
        		bundle.getString("systemPushContent"), bundle.getString("systemPushUrl"));
        }
        registerMessageReceiver();
        initTabs();
        AnalyticsUtil.init(this);
        // The stored check date is compared with today's formatted date. A missing value, or any
        // other day, triggers the tips check, so it runs at most once per matching date string.
        String objDate = UserUtils.getTipsCheckDate(SytMainActivity.this);
        boolean needRefresh = false;
        if (TextUtils.isEmpty(objDate)) {
            needRefresh = true;
        } else {
            if (!objDate.equals(DateUtils.formatDate(System.currentTimeMillis()))) {
                needRefresh = true;
            }
        }
        if(needRefresh){
            PrivilegeWordsUtill.getInstance(SytMainActivity.this).checkTips(null);
        }
    }
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration made in onCreate.
        unregisterReceiver(newMessageReceiver);
        super.onDestroy();
        AnalyticsUtil.onDestroy(this);
        BaseApplication.getInstance().cancelAllRequests();
        BaseApplication.getInstance().clearLocationData();
        JPushInterface.onKillProcess(SytMainActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if(bundle != null){
        	currentTab = bundle.getInt("currentTab");
            showSystemPushDialog(bundle.getBoolean("systemPush"),
        		bundle.getString("systemPushContent"), bundle.getString("systemPushUrl"));
        }
        // Applied after the extras are read, so a new intent without extras simply reselects the
        // current tab.
        tabHost.setCurrentTab(currentTab);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onResume(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Runs on every resume once fragments are attached, so the badge refreshes each time the
        // user returns to this screen.
        refreshMessageCount();
    }

    ResultCallback<String> messageCountCallback = new MessageCountCallback(this);

}
