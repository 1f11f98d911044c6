/*
 * Robolectric tests cover the hmt main screen and the first-use flow, with only the HK region
 * stored and no user logged in. They check the tab set, a home tile, the logged-out message tab
 * and the settings tab. They also check the banner indicator when a server reply shrinks the list,
 * the banner carousel under a zh-rCN locale, and the path from the welcome screen through country
 * selection and the guide to the main screen. Tab switches are followed by idling the main looper,
 * so that the fragment for the new tab is attached before it is looked up by the current tab tag.
 */
package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.started;
import static testsupport.Screens.tab;
import static testsupport.Screens.touch;
import static testsupport.Screens.welcome;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.common.util.tools.CountryStore;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** With Hong Kong stored and the guide done, the launcher opens the hmt main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class SytMainActivityTest extends WithBackend {

	@Before
	public void setUp() {
		AppState.storeRegion(context, "HK");
	}

	@Test
	public void welcomeOpensHmtMainAndTabsSwitch() {
		SytMainActivity main = launch(SytMainActivity.class);
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
		// Four tabs, with the home fragment current at launch; later indices are 1 message, 2 My
		// and 3 settings.
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) instanceof HomeFragment);

		// a home tile opens its screen
		View send = main.findViewById(R.id.send_express_layout);
		touch(send);
		assertEquals(SendExpressActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// message tab: logged out, it offers the login screen
		tabs.getTabWidget().getChildAt(1).performClick();
		// Idling lets the tab switch finish before findFragmentByTag, which could otherwise still
		// return the previous tab's fragment.
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) instanceof MessageFragment);
		// setUp logs no user in, so the message tab shows its logged-out layout.
		assertEquals(View.VISIBLE, main.findViewById(R.id.logout_layout).getVisibility());
		main.findViewById(R.id.go2login_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		tabs.getTabWidget().getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) instanceof MySfFragment);

		tabs.getTabWidget().getChildAt(3).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) instanceof SettingFragment);
		main.findViewById(R.id.feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(main.findViewById(R.id.area_country));
	}

	@Test
	public void fewerBannersFromTheServerWhileALaterOneShowsLeaveOneDotEach() {
		SytMainActivity main = launch(SytMainActivity.class);
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
		// The test waits for the one banner the server returns for this setup.
		testsupport.AppBackend.await(() -> home.bannerList.size() == 1);
		// A copy of the single banner is added twice more, giving three. Those are shown with
		// index 2 (the third) as current, and then the callback gets the one-banner list. Exactly
		// one indicator dot must remain.
		java.util.List<sf.syt.common.bean.BannerInfo> one = new java.util.ArrayList<>(home.bannerList);
		// three banners, the third on screen; then the server's answer has one
		home.bannerList.add(one.get(0));
		home.bannerList.add(one.get(0));
		home.showBanners();
		home.updateIndicator(2);
		new BannerResultCallback(home).onSuccess(one);
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.focus_indicator_container)).getChildCount());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void theBannerCarouselMovesOnToTheNextBanner() {
		// a phone in simplified Chinese: the stand-in has no such Hong Kong banner and answers both of the region's
		SytMainActivity main = launch(SytMainActivity.class);
		ViewPager banners = (ViewPager) tab(main, 0).findViewById(R.id.banner_pager);
		// Under zh-rCN the server returns two banners for the region.
		AppBackend.await(() -> banners.getAdapter().getCount() == 2);
		// the carousel's timer moves it on every 3 s
		AppBackend.await(() -> banners.getCurrentItem() == 1);
	}

	@Test
	public void firstUsePicksCountryThenGuideThenMain() {
		// Clearing the guideFirstIn preferences makes the welcome screen treat this start as the
		// first use.
		context.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE).edit().clear().commit();
		SettingCountryActivity country = next(welcome(), SettingCountryActivity.class);
		GridView grid = (GridView) country.findViewById(R.id.country_grid);
		ShadowLooper.idleMainLooper();
		// Tapping grid position 2 must store "MO" as the current country code, without leaving the
		// screen.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals("MO", new CountryStore(context).getCurrentCode());
		assertFalse(country.isFinishing());
		country.findViewById(R.id.bt_begin).performClick();
		GuideActivity guide = next(country, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Pages 1 to count − 1 are shown in order, with the looper idled after each one.
		for (int i = 1; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			ShadowLooper.idleMainLooper();
		}
		// The last child of the last guide page is tapped; it must start the main screen and
		// finish the guide.
		ViewGroup lastPage = (ViewGroup) guide.pages.get(guide.pages.size() - 1);
		lastPage.getChildAt(lastPage.getChildCount() - 1).performClick();
		started(guide, SytMainActivity.class);
		assertTrue(guide.isFinishing());

		// the next start skips the country screen
		started(welcome(), SytMainActivity.class);
	}
}
