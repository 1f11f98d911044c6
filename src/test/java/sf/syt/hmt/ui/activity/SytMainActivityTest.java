package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sf.activity.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.cn.ui.activity.WelcomeActivity;
import sf.syt.common.util.tools.CountryStore;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/** J1: with Hong Kong stored and the guide done, the launcher opens the hmt main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class SytMainActivityTest {

	private Application app;
	private BackendServer server;

	@Before
	public void setUp() {
		Hmt.freshSingletons();
		app = RuntimeEnvironment.getApplication();
		server = AppBackend.start(app);
		new CountryStore(app).setCurrentCode("HK");
		app.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void welcomeOpensHmtMainAndTabsSwitch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(SytMainActivity.class.getName(), next.getComponent().getClassName());

		SytMainActivity main = Robolectric.buildActivity(SytMainActivity.class, next).setup().get();
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) instanceof HomeFragment);

		// a home tile opens its screen
		View send = main.findViewById(R.id.send_express_layout);
		touch(send);
		assertEquals(SendExpressActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// message tab: logged out, it offers the login screen
		tabs.getTabWidget().getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) instanceof MessageFragment);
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
	public void firstUsePicksCountryThenGuideThenMain() {
		app.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE).edit().clear().commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(SettingCountryActivity.class.getName(), next.getComponent().getClassName());

		SettingCountryActivity country = Robolectric.buildActivity(SettingCountryActivity.class, next).setup().get();
		GridView grid = (GridView) country.findViewById(R.id.country_grid);
		ShadowLooper.idleMainLooper();
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals("MO", new CountryStore(app).getCurrentCode());
		assertFalse(country.isFinishing());
		country.findViewById(R.id.bt_begin).performClick();
		next = shadowOf(country).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		for (int i = 1; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			ShadowLooper.idleMainLooper();
		}
		ViewGroup lastPage = (ViewGroup) guide.pages.get(guide.pages.size() - 1);
		lastPage.getChildAt(lastPage.getChildCount() - 1).performClick();
		assertEquals(SytMainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// the next start skips the country screen
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertEquals(SytMainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, 0, 0);
		v.dispatchTouchEvent(down);
		v.dispatchTouchEvent(up);
	}
}
