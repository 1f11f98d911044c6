package com.sf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.List;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppBackend;
import testsupport.WithOlderBackend;

/** O1: the older screens' start, WelcomActivity, and the home tabs it leads to. */
@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest extends WithOlderBackend {

	/** The screen WelcomActivity opens after its splash. */
	private Intent afterSplash() {
		WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstStartChoosesRegionAndLanguageShowsTheHelpThenTheLogin() {
		SelectRegionAndLangActivity choose = open(afterSplash());
		TextView chosen = (TextView) choose.findViewById(R.id.region_and_lang);
		String phoneDefault = chosen.getText().toString();
		AppBackend.await(() -> {
			if (phoneDefault.equals(chosen.getText().toString())) {
				OlderApp.click(choose, R.id.input_layout);
			}
			return !phoneDefault.equals(chosen.getText().toString());
		});
		OlderApp.click(choose, R.id.sure);
		HelpActivity help = next(choose, HelpActivity.class);
		assertEquals("CN", LocaleHelper.getSFLocale(context).toString());
		for (int page = 0; page < 3; page++) {
			OlderApp.click(help, R.id.help_next);
		}
		started(help, LoginActivity.class);
		assertTrue(help.isFinishing());
		// the next start goes to the login at once
		assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void welcomeOpensLoginOrTheRegionsHome() {
		OlderApp.region(context, "CN", "zh_CN");
		assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());

		OlderApp.signedInMember(server, context, "13800138000");
		Intent home = afterSplash();
		assertEquals(SfHomeMainActivity.class.getName(), home.getComponent().getClassName());

		OlderApp.region(context, "HK", "zh_TW");
		assertEquals(SfHomeOsMainActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	/** A bar button of a tab screen: the start it asks for, as the host receives it from its child. */
	private void clickBar(SfHomeMainActivity host, Activity tab, int button) {
		tab.findViewById(button).performClick();
		host.startActivityFromChild(tab, shadowOf(tab).getNextStartedActivity(), -1, null);
	}

	@Test
	public void homeHostShowsTheHomeTabAndTheBarSwitchesTabs() {
		OlderApp.region(context, "CN", "zh_CN");
		OlderApp.signedInMember(server, context, "13800138000");
		SfHomeMainActivity host = Robolectric.buildActivity(SfHomeMainActivity.class).setup().get();
		assertEquals("HomeActivity", host.getTabHost().getCurrentTabTag());
		Intent tab = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tab).setup().get();
		TextView unread = (TextView) home.findViewById(R.id.msg_center_unread_count);
		AppBackend.await(() -> unread.getVisibility() == View.VISIBLE);
		assertEquals("1", unread.getText().toString());
		assertTrue(server.log().stream().anyMatch(l -> l.contains("storeorder/sendandreceive")));

		clickBar(host, home, R.id.mySFButton);
		assertEquals("MySFActivity", host.getTabHost().getCurrentTabTag());
		clickBar(host, home, R.id.toolButton);
		assertEquals("ToolActivity", host.getTabHost().getCurrentTabTag());
		clickBar(host, home, R.id.storeButton);
		assertEquals("SFServiceStore", host.getTabHost().getCurrentTabTag());
		clickBar(host, home, R.id.homeButton);
		assertEquals("HomeActivity", host.getTabHost().getCurrentTabTag());
		assertNull(shadowOf(host).peekNextStartedActivity());
		for (Class<? extends Activity> c : List.of(MySFActivity.class, ToolActivity.class, SFServiceStore.class)) {
			assertFalse(Robolectric.buildActivity(c).setup().get().isFinishing());
		}

		OlderApp.region(context, "HK", "zh_TW");
		SfHomeOsMainActivity os = Robolectric.buildActivity(SfHomeOsMainActivity.class).setup().get();
		assertEquals("HomeOSActivity", os.getTabHost().getCurrentTabTag());
		HomeOSActivity homeOs = Robolectric.buildActivity(HomeOSActivity.class,
				shadowOf(shadowOf(os.getTabHost()).getCurrentTabSpec()).getContentAsIntent()).setup().get();
		clickBar(os, homeOs, R.id.mySFButton);
		assertEquals("MySFOSActivity", os.getTabHost().getCurrentTabTag());
		clickBar(os, homeOs, R.id.toolButton);
		assertEquals("ToolOSActivity", os.getTabHost().getCurrentTabTag());
		for (Class<? extends Activity> c : List.of(MySFOSActivity.class, ToolOSActivity.class)) {
			assertFalse(Robolectric.buildActivity(c).setup().get().isFinishing());
		}
	}
}
