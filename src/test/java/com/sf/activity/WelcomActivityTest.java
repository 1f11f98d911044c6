/*
 * Robolectric tests follow the older app from WelcomActivity's splash. A first start goes through
 * the region and language choice and the help pages to the login. A signed-in start opens the
 * tabbed home host for the chosen region. afterSplash builds WelcomActivity, runs the main looper
 * past the splash delay and returns the intent it started, so each test can open whichever screen
 * came next. shownTab checks that the host's current tab, its child activity and that activity's
 * bar all agree.
 */
package com.sf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.open;
import static testsupport.Screens.started;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sf.tools.LocaleHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppBackend;
import testsupport.WithOlderBackend;

/** The older screens' start, WelcomActivity, and the home tabs it leads to. */
@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest extends WithOlderBackend {

	/** The screen WelcomActivity opens after its splash. */
	private Intent afterSplash() {
		WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		// Moves the main looper's clock 2100 ms ahead, so the splash's delayed start fires.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		// The splash finishes itself once it has started the next screen.
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstStartChoosesRegionAndLanguageShowsTheHelpThenTheLogin() {
		SelectRegionAndLangActivity choose = open(afterSplash());
		TextView chosen = (TextView) choose.findViewById(R.id.region_and_lang);
		String phoneDefault = chosen.getText().toString();
		AppBackend.await(() -> {
			// Taps only while the text still shows the phone's default, and retries until the
			// choice loads and changes it.
			if (phoneDefault.equals(chosen.getText().toString())) {
				OlderApp.click(choose, R.id.input_layout);
			}
			return !phoneDefault.equals(chosen.getText().toString());
		});
		OlderApp.click(choose, R.id.sure);
		HelpActivity help = next(choose, HelpActivity.class);
		// Confirming stores the choice, which LocaleHelper reads back as CN.
		assertEquals("CN", LocaleHelper.getSFLocale(context).toString());
		// Three taps on next go through the help pages, and the last one starts the login.
		for (int page = 0; page < 3; page++) {
			OlderApp.click(help, R.id.help_next);
		}
		started(help, LoginActivity.class);
		assertTrue(help.isFinishing());
		// the next start goes to the login at once
		assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	/** The screen shown in the host's current tab: it is the host's child, and its bar is on the screen. */
	private Activity shownTab(SfHomeMainActivity host, String tag, int bar) {
		// The tag is the tab activity's simple class name, checked both on the tab host and on the
		// child.
		assertEquals(tag, host.getTabHost().getCurrentTabTag());
		Activity tab = host.getCurrentActivity();
		assertEquals(tag, tab.getClass().getSimpleName());
		// isChild shows the screen runs inside the host rather than as a separate activity.
		assertTrue(tab.isChild() && !tab.isFinishing() && tab.findViewById(bar).isShown());
		return tab;
	}

	@Test
	public void afterLoginWelcomeOpensTheRegionsHomeWhoseBarSwitchesTabs() {
		OlderApp.region(context, "CN", "zh_CN");
		OlderApp.signedInMember(server, context, "13800138000");
		SfHomeMainActivity host = open(afterSplash());
		assertEquals(SfHomeMainActivity.class, host.getClass());
		// The CN host has four tabs.
		assertEquals(4, host.getTabWidget().getTabCount());
		Activity home = shownTab(host, "HomeActivity", R.id.mySFButton);
		TextView unread = (TextView) home.findViewById(R.id.msg_center_unread_count);
		// The unread badge is shown only after the message reply, which should count one unread
		// message.
		AppBackend.await(() -> unread.getVisibility() == View.VISIBLE);
		assertEquals("1", unread.getText().toString());
		assertTrue(server.log().stream().anyMatch(l -> l.contains("storeorder/sendandreceive")));

		OlderApp.click(home, R.id.mySFButton);
		OlderApp.click(shownTab(host, "MySFActivity", R.id.toolButton), R.id.toolButton);
		OlderApp.click(shownTab(host, "ToolActivity", R.id.storeButton), R.id.storeButton);
		OlderApp.click(shownTab(host, "SFServiceStore", R.id.homeButton), R.id.homeButton);
		// The home tab is the same instance as before, so switching tabs did not recreate it.
		assertEquals(home, shownTab(host, "HomeActivity", R.id.homeButton));
		// Tab switches stay inside the host and start no activity.
		assertNull(shadowOf((Activity) host).peekNextStartedActivity());

		OlderApp.region(context, "HK", "zh_TW");
		SfHomeMainActivity os = open(afterSplash());
		// With HK and zh_TW set, the splash opens the OS host, a subclass of SfHomeMainActivity
		// with three tabs.
		assertEquals(SfHomeOsMainActivity.class, os.getClass());
		assertEquals(3, os.getTabWidget().getTabCount());
		OlderApp.click(shownTab(os, "HomeOSActivity", R.id.mySFButton), R.id.mySFButton);
		OlderApp.click(shownTab(os, "MySFOSActivity", R.id.toolButton), R.id.toolButton);
		shownTab(os, "ToolOSActivity", R.id.homeButton);
	}

	@Test
	public void theChineseOfferedInJapanAndKoreaIsLabelledAsSimplifiedChinese() {
		String chinese = context.getString(R.string.lang_zh_CN);
		// Japan and Korea offer Chinese under the simplified-Chinese label.
		assertEquals(chinese, LocaleHelper.getLiteralSFLang(context, LocaleHelper.SFLang.zh_JP));
		assertEquals(chinese, LocaleHelper.getLiteralSFLang(context, LocaleHelper.SFLang.zh_KR));
	}
}
