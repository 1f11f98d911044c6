package sf.syt.cn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sf.activity.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.common.util.tools.UserUtils;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/** J1: with the region stored, the launcher opens the cn main screen, whose five tabs switch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public class SytMainActivityTest {

	private BackendServer server;
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		sf.syt.cn.CnTests.forgetSingletons();
		server = AppBackend.start(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void storedRegionOpensMainScreenWhoseTabsSwitch() {
		UserUtils.setCountryCode(context, "CN");
		context.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(SytMainActivity.class.getName(), next.getComponent().getClassName());

		SytMainActivity main = Robolectric.buildActivity(SytMainActivity.class, next).setup().get();
		FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(R.id.tabhost);
		TabWidget tabs = tabHost.getTabWidget();
		assertEquals(5, tabs.getTabCount());
		String[] titles = main.getResources().getStringArray(R.array.tabTitle_CN);
		int[] roots = { R.id.search_input_et, R.id.express_msg_tv, R.id.mSfSignInLayout, R.id.go2login_btn,
				R.id.check_version_layout };
		for (int i = 0; i < 5; i++) {
			TextView title = (TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_icon);
			assertEquals(titles[i], title.getText().toString());
			tabs.getChildTabViewAt(i).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(i, tabHost.getCurrentTab());
			Fragment shown = main.getSupportFragmentManager().findFragmentByTag(titles[i]);
			assertNotNull(shown.getView().findViewById(roots[i]));
			assertTrue(shown.isResumed());
		}
	}
}
