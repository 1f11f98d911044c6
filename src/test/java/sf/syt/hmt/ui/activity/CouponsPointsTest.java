package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.hmt.ui.activity.Hmt.click;
import static sf.syt.hmt.ui.activity.Hmt.clickItem;
import static sf.syt.hmt.ui.activity.Hmt.next;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.model.bean.CouponInfo;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/** J8: the my tab shows the coupons and points a new member gets; their screens list them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class CouponsPointsTest {

	private Context context;
	private BackendServer server;

	@Before
	public void setUp() {
		Hmt.freshSingletons();
		context = RuntimeEnvironment.getApplication();
		server = AppBackend.start(context);
		Hmt.storeRegion(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void welcomeCouponsAndPointsAreShownAndListed() {
		Hmt.logIn(context, server, "51234567");
		SytMainActivity main = Hmt.main();
		View my = Hmt.tab(main, 2);
		AppBackend.await(() -> text(my, R.id.coupon_count).startsWith("￥") && text(my, R.id.point_count).length() > 0);

		click(main, R.id.coupon_layout);
		CouponListActivity coupons = next(main, CouponListActivity.class);
		ListView rows = Hmt.find(coupons.findViewById(R.id.coupons_listview), ListView.class);
		AppBackend.await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
		CouponInfo first = (CouponInfo) rows.getAdapter().getItem(rows.getHeaderViewsCount());
		AlertDialog detail = Hmt.newAlertDialog(() -> clickItem(rows, rows.getHeaderViewsCount()));
		assertEquals("￥" + first.getAmt(), shadowOf(detail).getTitle().toString());
		detail.dismiss();
		// nothing used yet
		click(coupons, R.id.used_tv);
		AppBackend.await(() -> coupons.findViewById(R.id.no_data_icon).getVisibility() == View.VISIBLE);

		click(main, R.id.point_layout);
		MyPointDetailActivity points = next(main, MyPointDetailActivity.class);
		assertEquals(text(my, R.id.point_count), text(points.getWindow().getDecorView(), R.id.total_point_val_tv));
		click(points, R.id.point_rules_tv);
		PointRuleActivity rules = next(points, PointRuleActivity.class);
		WebView page = (WebView) rules.findViewById(R.id.rules_info);
		AppBackend.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.length() > 0);
	}

	@Test
	public void loggedOutTheRowsAreOff() {
		SytMainActivity main = Hmt.main();
		View my = Hmt.tab(main, 2);
		assertFalse(my.findViewById(R.id.coupon_layout).isEnabled());
		assertFalse(my.findViewById(R.id.point_layout).isEnabled());
		assertEquals(View.VISIBLE, my.findViewById(R.id.logout_layout).getVisibility());
		// a click that still reaches the row asks for a login and opens nothing
		my.findViewById(R.id.coupon_layout).performClick();
		assertEquals(context.getString(R.string.you_no_login_goto_login), Hmt.toast());
		assertNotNull(main);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		assertTrue(UserUtils.isGuest(context));
	}
}
