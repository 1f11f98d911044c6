package com.sf.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.sf.tools.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The main navigation page of the older screens: a tab host holding the home tabs. For the "CN"
 * region they are HomeActivity, SFServiceStore, MySFActivity and ToolActivity; for every other
 * region HomeOSActivity, MySFOSActivity and ToolOSActivity, in the order TableBar numbers them.
 * Each tab screen draws its own bar (TableBar), so the host's own tab widget stays hidden. When a
 * tab screen starts another tab screen (a bar button), the host switches to that tab instead of
 * opening a second copy; every other start goes out as usual.
 */
public class SfHomeMainActivity extends TabActivity {

	private TabHost tabHost;

	private final List<Class<? extends Activity>> tabClasses = new ArrayList<Class<? extends Activity>>();

	/**
	 * Whether this host holds the "CN" tabs. Decided by the stored region, as TableBar does.
	 */
	protected boolean isCnHome() {
		return "CN".equals(LocaleHelper.getSFLocale(this).toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (isCnHome()) {
			tabClasses.add(HomeActivity.class);
			tabClasses.add(SFServiceStore.class);
			tabClasses.add(MySFActivity.class);
			tabClasses.add(ToolActivity.class);
		} else {
			tabClasses.add(HomeOSActivity.class);
			tabClasses.add(MySFOSActivity.class);
			tabClasses.add(ToolOSActivity.class);
		}
		tabHost = getTabHost();
		for (Class<? extends Activity> clazz : tabClasses) {
			String tag = clazz.getSimpleName();
			tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag)
					.setContent(new Intent(this, clazz)));
		}
		TabWidget tabWidget = tabHost.getTabWidget();
		if (tabWidget != null) {
			tabWidget.setVisibility(View.GONE);
		}
		tabHost.setCurrentTab(0);
	}

	/**
	 * Brought back to the top (CLEAR_TOP / SINGLE_TOP, or as the index page): shows the home tab.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (tabHost != null) {
			tabHost.setCurrentTab(0);
		}
	}

	/**
	 * A tab screen opening a tab class without waiting for a result switches tabs here.
	 */
	@Override
	public void startActivityFromChild(Activity child, Intent intent, int requestCode,
			Bundle options) {
		int index = tabIndexOf(intent);
		if (index >= 0 && requestCode < 0 && tabHost != null) {
			tabHost.setCurrentTab(index);
			return;
		}
		super.startActivityFromChild(child, intent, requestCode, options);
	}

	/**
	 * Back on any tab leaves for the phone's home screen and keeps the tabs as they are, as each
	 * tab screen does on its own (HomeActivity, MySFActivity, ToolActivity ...). Handled here so
	 * the key does not also reach the host's own back handling, which would close the tabs.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The tab that shows the intent's target class, or -1 when it is no tab of this host.
	 */
	private int tabIndexOf(Intent intent) {
		if (intent == null) {
			return -1;
		}
		ComponentName component = intent.getComponent();
		if (component == null) {
			return -1;
		}
		for (int i = 0; i < tabClasses.size(); i++) {
			if (tabClasses.get(i).getName().equals(component.getClassName())) {
				return i;
			}
		}
		return -1;
	}
}
