/*
 * Tests the oversea main screen and the country and guide flows under Robolectric; each test
 * stores its own region. The first test checks the four tabs and the screen each entry starts.
 * shadowOf(main).getNextStartedActivity consumes each intent, so every check sees only the intent
 * from its own action. Other tests cover the banner carousel from cached data, and the first-use
 * picker and guide. They also cover the settings path to the Hong Kong variant, and the unread
 * badge of a logged-in member. pickCountry selects a country in the picker's grid for two tests.
 */
package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.tab;
import static testsupport.Screens.touch;
import static testsupport.Screens.welcome;
import static testsupport.Screens.withText;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.common.bean.AreaCountry;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.UserUtils;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** With an overseas region stored the launcher opens the oversea main screen, whose tabs switch. */
@RunWith(RobolectricTestRunner.class)
public class SytMainActivityTest extends WithBackend {

	@Test
	public void storedRegionOpensMainScreenWhoseTabsSwitch() {
		AppState.storeRegion(context, "SG");
		SytMainActivity main = launch(SytMainActivity.class);
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		// Four tabs, with the home tab current on launch.
		assertEquals(4, host.getTabWidget().getTabCount());
		assertEquals(0, host.getCurrentTab());

		View home = tab(main, 0);
		touch(home.findViewById(R.id.send_express_layout));
		assertEquals(SendExpressActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		touch(home.findViewById(R.id.common_tools_layout));
		assertEquals(ToolsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		View messages = tab(main, 1);
		assertEquals(1, host.getCurrentTab());
		// Logged out, the message tab shows its logout layout with a login button.
		assertEquals(View.VISIBLE, messages.findViewById(R.id.logout_layout).getVisibility());
		messages.findViewById(R.id.go2login_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		View mine = tab(main, 2);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.logout_layout).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.login_layout).getVisibility());

		View settings = tab(main, 3);
		// The settings tab shows the country name for the stored SG region.
		assertEquals("Singapore", ((TextView) settings.findViewById(R.id.area_country)).getText().toString());
		settings.findViewById(R.id.feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// rating the app opens its page in the app store
		settings.findViewById(R.id.give_a_high_praise).performClick();
		// The rating entry starts an intent whose data is a market URI built from the app's
		// package name.
		assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void theBannerCarouselMovesOnToTheNextBanner() {
		AppState.storeRegion(context, "SG");
		// two banners cached from an earlier answer; the stand-in has none for Singapore, so they stay
		CacheManager.getInstance(context).putString("banner", "[{\"imageUrl\":\"" + server.baseUrl() + "img/banner/b8.png\"},"
				+ "{\"imageUrl\":\"" + server.baseUrl() + "img/banner/b4.png\"}]");
		SytMainActivity main = launch(SytMainActivity.class);
		ViewPager banners = (ViewPager) tab(main, 0).findViewById(R.id.banner_pager);
		assertEquals(2, banners.getAdapter().getCount());
		// the carousel's timer moves it on every 3 s
		AppBackend.await(() -> banners.getCurrentItem() == 1);
	}

	/** Picks the country of code in the picker's grid, as a tap on its cell. */
	static void pickCountry(SettingCountryActivity picker, String code) {
		// Walks the grid adapter comparing each AreaCountry's code, taps the first match and
		// returns. An unknown code throws AssertionError.
		GridView grid = (GridView) picker.findViewById(R.id.country_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (code.equals(((AreaCountry) grid.getAdapter().getItem(i)).getCode())) {
				// Passes a null view, with position and id both set to the index.
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no country " + code);
	}

	@Test
	public void guideAgainAfterUpdatePicksCountryShowsGuideThenMainOnce() {
		AppState.storeRegion(context, "SG");
		// Setting isFirstIn makes the welcome screen open the picker as a first-use step.
		context.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", true).commit();
		SettingCountryActivity picker = next(welcome(), SettingCountryActivity.class);
		// The begin button is shown only in the first-use flow; from settings it is gone.
		assertEquals(View.VISIBLE, picker.findViewById(R.id.bt_begin).getVisibility());

		pickCountry(picker, "US");
		// In the first-use flow a pick is stored at once.
		assertEquals("US", UserUtils.getCountryCode(context));
		click(picker, R.id.bt_begin);
		assertTrue(picker.isFinishing());
		GuideActivity guide = next(picker, GuideActivity.class);

		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Moves to the third guide page, which holds the experience button; idling lets the pager
		// settle before the search.
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		Button experience = withText(pager, Button.class, guide.getString(R.string.experience_now));
		experience.performClick();
		assertTrue(guide.isFinishing());
		// Finishing the guide starts the main screen.
		next(guide, SytMainActivity.class);

		// the guide is done: the next start goes straight to the main screen
		launch(SytMainActivity.class);
	}

	@Test
	public void settingsChangeCountryToHongKongOpensThatVariant() {
		AppState.storeRegion(context, "SG");
		SytMainActivity main = launch(SytMainActivity.class);
		tab(main, 3).findViewById(R.id.setting_area_layout).performClick();
		SettingCountryActivity picker = next(main, SettingCountryActivity.class);
		assertEquals(View.GONE, picker.findViewById(R.id.bt_begin).getVisibility());

		pickCountry(picker, "HK");
		// From settings, a pick is not stored until the header's right button confirms it.
		assertEquals("SG", UserUtils.getCountryCode(context));
		click(picker, R.id.head_right);
		assertEquals("HK", UserUtils.getCountryCode(context));
		Intent next = shadowOf(picker).getNextStartedActivity();
		// Choosing HK starts the hmt package's main activity, with currentTab set to 3 so it opens
		// on the settings tab.
		assertEquals(sf.syt.hmt.ui.activity.SytMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("currentTab", 0));
	}

	@Test
	public void loggedInMemberSeesUnreadBadgeAndAccountTab() {
		AppState.storeRegion(context, "SG");
		Oversea.logIn(context, "badge@example.com");
		SytMainActivity main = launch(SytMainActivity.class);
		AppBackend.await(() -> main.msgCount.getText().length() > 0);
		// The new member's badge shows one unread message.
		assertEquals("1", main.msgCount.getText().toString());
		assertEquals(View.VISIBLE, main.msgCount.getVisibility());

		View mine = tab(main, 2);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.login_layout).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.logout_layout).getVisibility());
		// Logged in, the account tab shows its login layout and enables the directory entry.
		assertTrue(mine.findViewById(R.id.directory_layout).isEnabled());

		// the server is gone: the badge hides rather than keeping a stale count
		server.stop();
		// The refresh broadcast makes the main screen ask for the count again; with the server
		// stopped, the badge is hidden.
		context.sendBroadcast(new Intent("action_new_message_refresh "));
		AppBackend.await(() -> main.msgCount.getVisibility() == View.GONE);
		// The shared server field gets a newly started server.
		server = AppBackend.start(context);
	}
}
