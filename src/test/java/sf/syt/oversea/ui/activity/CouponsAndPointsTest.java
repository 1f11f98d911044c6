package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/** J8: "My" tab shows the member's coupon and point summaries; coupons list by state, points open their detail and rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class CouponsAndPointsTest {

	private Context context;
	private BackendServer server;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		server = AppBackend.start(context);
		Oversea.storeRegion(context, "US");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void myTabShowsCouponsAndPointsWhichOpenTheirScreens() {
		Oversea.logIn(context, "wes@example.com");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		SytMainActivity main = Oversea.next(welcome, SytMainActivity.class);
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(2).performClick();
		ShadowLooper.idleMainLooper();
		View mine = main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView();
		AppBackend.await(() -> "100".equals(text(mine, R.id.point_count)));
		AppBackend.await(() -> text(mine, R.id.coupon_count).endsWith("2"));

		mine.findViewById(R.id.point_layout).performClick();
		MyPointDetailActivity points = Oversea.next(main, MyPointDetailActivity.class);
		assertEquals("100", text(points.getWindow().getDecorView(), R.id.total_point_val_tv));
		assertEquals("0", text(points.getWindow().getDecorView(), R.id.point_used_tv));
		Oversea.click(points, R.id.point_rules_tv);
		PointRuleActivity rules = Oversea.next(points, PointRuleActivity.class);
		assertTrue(rules.rulesWebView != null);

		mine.findViewById(R.id.coupon_layout).performClick();
		CouponListActivity coupons = Oversea.next(main, CouponListActivity.class);
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.coupons_listview)).getRefreshableView();
		AppBackend.await(() -> SendParcelTest.rows(list) == 2);
		View first = list.getAdapter().getView(0, null, list);
		assertTrue(text(first, R.id.coupon_amount).contains("10") || text(first, R.id.coupon_amount).contains("5"));

		Oversea.click(coupons, R.id.used_tv);
		AppBackend.await(() -> coupons.findViewById(R.id.no_data_icon).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void loggedOutTabIsDisabledAndARefusedSummaryShowsLoadFailed() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		SytMainActivity main = Oversea.next(welcome, SytMainActivity.class);
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(2).performClick();
		ShadowLooper.idleMainLooper();
		View mine = main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView();
		assertTrue(!mine.findViewById(R.id.coupon_layout).isEnabled());
		assertTrue(!mine.findViewById(R.id.point_layout).isEnabled());

		// a stored login the server no longer knows (its state was reset): both summaries are refused
		Oversea.logIn(context, "xia@example.com");
		server.stop();
		server = AppBackend.start(context);
		SytMainActivity again = Robolectric.buildActivity(SytMainActivity.class).setup().get();
		FragmentTabHost tabs = (FragmentTabHost) again.findViewById(R.id.tabhost);
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		ShadowLooper.idleMainLooper();
		View refused = again.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView();
		String failed = again.getString(R.string.load_data_fail);
		AppBackend.await(() -> failed.equals(text(refused, R.id.point_count)) && failed.equals(text(refused, R.id.coupon_count)));
		refused.findViewById(R.id.point_layout).performClick();
		assertEquals(null, org.robolectric.Shadows.shadowOf(again).getNextStartedActivity());
	}
}
