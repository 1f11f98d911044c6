/*
 * Drives the oversea main screen's "My" tab under Robolectric, against the backend server that
 * WithBackend provides. The first test logs a member in and waits for the point and coupon
 * summaries to load. It then opens each summary's screen and checks its values and its list
 * states. The second test checks that the tab's entries are disabled when nobody is logged in. It
 * then restarts the server so that a stored login is unknown to it, and expects both summaries to
 * show the load-failure text.
 */
package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.click;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.rows;
import static testsupport.Screens.tab;
import static testsupport.Screens.text;

import android.view.View;
import android.widget.ListView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** "My" tab shows the member's coupon and point summaries; coupons list by state, points open their detail and rules. */
@RunWith(RobolectricTestRunner.class)
public class CouponsAndPointsTest extends WithBackend {

	@Before
	public void setUp() {
		// Runs before each test, so every screen launched afterwards sees the US region.
		AppState.storeRegion(context, "US");
	}

	@Test
	public void myTabShowsCouponsAndPointsWhichOpenTheirScreens() {
		Oversea.logIn(context, "wes@example.com");
		SytMainActivity main = launch(SytMainActivity.class);
		View mine = tab(main, 2);
		// The counts arrive from the server after launch, so the test polls with AppBackend.await
		// instead of reading once. The coupon text is matched only by its ending, so a label may
		// come before the number.
		AppBackend.await(() -> "100".equals(text(mine, R.id.point_count)));
		AppBackend.await(() -> text(mine, R.id.coupon_count).endsWith("2"));

		mine.findViewById(R.id.point_layout).performClick();
		// next returns the activity that the preceding click started, so the click must come
		// first.
		MyPointDetailActivity points = next(main, MyPointDetailActivity.class);
		assertEquals("100", text(points.getWindow().getDecorView(), R.id.total_point_val_tv));
		assertEquals("0", text(points.getWindow().getDecorView(), R.id.point_used_tv));
		click(points, R.id.point_rules_tv);
		PointRuleActivity rules = next(points, PointRuleActivity.class);
		assertTrue(rules.rulesWebView != null);

		mine.findViewById(R.id.coupon_layout).performClick();
		CouponListActivity coupons = next(main, CouponListActivity.class);
		// The list sits inside a pull-to-refresh wrapper; getRefreshableView gives the inner
		// ListView whose rows are counted.
		ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.coupons_listview)).getRefreshableView();
		AppBackend.await(() -> rows(list) == 2);
		// MessagesTest.row skips header rows, so position 0 is the first coupon entry.
		View first = MessagesTest.row(list, 0);
		// Either amount is accepted because the order of the two coupons is not fixed.
		assertTrue(text(first, R.id.coupon_amount).contains("10") || text(first, R.id.coupon_amount).contains("5"));

		// Switching to the used state reloads the list; with no used coupons the empty-state icon
		// appears and the list is hidden.
		click(coupons, R.id.used_tv);
		AppBackend.await(() -> coupons.findViewById(R.id.no_data_icon).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void loggedOutTabIsDisabledAndARefusedSummaryShowsLoadFailed() {
		SytMainActivity main = launch(SytMainActivity.class);
		View mine = tab(main, 2);
		// Before login, both entries are disabled.
		assertTrue(!mine.findViewById(R.id.coupon_layout).isEnabled());
		assertTrue(!mine.findViewById(R.id.point_layout).isEnabled());

		// a stored login the server no longer knows (its state was reset): both summaries are refused
		Oversea.logIn(context, "xia@example.com");
		// A restarted server starts with a fresh state, so the login just stored names a member it
		// does not have.
		server.stop();
		server = AppBackend.start(context);
		// A new main activity is built so that its summaries are requested from the restarted
		// server.
		SytMainActivity again = Robolectric.buildActivity(SytMainActivity.class).setup().get();
		View refused = tab(again, 2);
		String failed = again.getString(R.string.load_data_fail);
		AppBackend.await(() -> failed.equals(text(refused, R.id.point_count)) && failed.equals(text(refused, R.id.coupon_count)));
		refused.findViewById(R.id.point_layout).performClick();
		// After a refused summary, a click on points starts no screen, so nothing is queued.
		assertEquals(null, org.robolectric.Shadows.shadowOf(again).getNextStartedActivity());
	}
}
