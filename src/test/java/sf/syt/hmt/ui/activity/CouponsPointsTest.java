/*
 * Checks what a newly registered HK member sees of coupons and points. The my tab fills its coupon
 * amount and point total from the server, the coupon list holds two coupons with a detail dialog,
 * and the used view is empty. The point screen repeats the tab's total, and its rules page loads
 * content. Logged out, both rows are disabled and a click opens nothing.
 */
package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.hmt.ui.activity.Hmt.clickItem;
import static testsupport.Screens.click;
import static testsupport.Screens.find;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.rows;
import static testsupport.Screens.tab;
import static testsupport.Screens.text;
import static testsupport.Screens.toast;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.model.bean.CouponInfo;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** The my tab shows the coupons and points a new member gets; their screens list them. */
@RunWith(RobolectricTestRunner.class)
public class CouponsPointsTest extends WithBackend {

	@Before
	public void setUp() {
		// Both tests run in HK; only the first logs in, so the second sees the app as a guest.
		AppState.storeRegion(context, "HK");
	}

	@Test
	public void welcomeCouponsAndPointsAreShownAndListed() {
		Hmt.logIn(context, server, "51234567");
		SytMainActivity main = launch(SytMainActivity.class);
		View my = tab(main, 2);
		// Both counts arrive from the server after the tab opens. The wait ends once the coupon
		// count carries its "￥" prefix and the point count is not empty.
		AppBackend.await(() -> text(my, R.id.coupon_count).startsWith("￥") && text(my, R.id.point_count).length() > 0);

		click(main, R.id.coupon_layout);
		CouponListActivity coupons = next(main, CouponListActivity.class);
		// The ListView is nested inside the coupons_listview container, so it is found by type
		// within it.
		ListView rows = find(coupons.findViewById(R.id.coupons_listview), ListView.class);
		// rows counts the data rows; the new member has exactly two coupons.
		AppBackend.await(() -> rows(rows) == 2);
		// The first coupon is taken from the adapter at the first position after the header views,
		// the same row the tap below hits.
		CouponInfo first = (CouponInfo) rows.getAdapter().getItem(rows.getHeaderViewsCount());
		AlertDialog detail = Hmt.newAlertDialog(() -> clickItem(rows, rows.getHeaderViewsCount()));
		// The detail dialog's title is "￥" followed by the coupon's amount.
		assertEquals("￥" + first.getAmt(), shadowOf(detail).getTitle().toString());
		detail.dismiss();
		// nothing used yet
		click(coupons, R.id.used_tv);
		AppBackend.await(() -> coupons.findViewById(R.id.no_data_icon).getVisibility() == View.VISIBLE);

		// The point row is tapped on the main screen, which stays alive under the coupon list.
		click(main, R.id.point_layout);
		MyPointDetailActivity points = next(main, MyPointDetailActivity.class);
		// The total on the point screen must match the point count the my tab showed.
		assertEquals(text(my, R.id.point_count), text(points.getWindow().getDecorView(), R.id.total_point_val_tv));
		click(points, R.id.point_rules_tv);
		PointRuleActivity rules = next(points, PointRuleActivity.class);
		WebView page = (WebView) rules.findViewById(R.id.rules_info);
		// The rules arrive as data loaded with loadDataWithBaseURL once fetched, so the test waits
		// for that load before checking that the page is not empty.
		AppBackend.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.length() > 0);
	}

	@Test
	public void loggedOutTheRowsAreOff() {
		SytMainActivity main = launch(SytMainActivity.class);
		View my = tab(main, 2);
		// With no login, both rows are disabled and logout_layout is visible.
		assertFalse(my.findViewById(R.id.coupon_layout).isEnabled());
		assertFalse(my.findViewById(R.id.point_layout).isEnabled());
		assertEquals(View.VISIBLE, my.findViewById(R.id.logout_layout).getVisibility());
		// a click that still reaches the row asks for a login and opens nothing
		my.findViewById(R.id.coupon_layout).performClick();
		assertEquals(context.getString(R.string.you_no_login_goto_login), toast());
		assertNotNull(main);
		// No screen was started by the click.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		// The app is still in guest state after the refused click.
		assertTrue(UserUtils.isGuest(context));
	}
}
