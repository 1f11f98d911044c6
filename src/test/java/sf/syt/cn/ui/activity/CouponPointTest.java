/*
 * Checks the coupon and point rows of the "my" tab (tab 3) and the daily sign-in of the discover
 * tab (tab 2) against the stub backend. Each logged-in test logs a member in, opens the main
 * screen on a tab and waits for numbers the server supplies to appear. From there it follows taps
 * into list, detail and rules screens, comparing what they show with the tab's values. The
 * logged-out test checks that the coupon row refuses to open anything.
 */
package sf.syt.cn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.cn.CnTests.awaitToast;
import static sf.syt.cn.CnTests.click;
import static sf.syt.cn.CnTests.loggedInMember;
import static sf.syt.cn.CnTests.mainOnTab;
import static sf.syt.cn.CnTests.str;
import static testsupport.Screens.open;
import static testsupport.Screens.rows;
import static testsupport.Screens.started;
import static testsupport.Screens.touch;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.cn.model.bean.CouponInfo;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import testsupport.AppBackend;
import testsupport.WithBackend;

/** Coupons and points of the "my" tab, the daily sign-in of the discover tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponPointTest extends WithBackend {

	@Test
	public void couponsByStateAndPointsWithTheirRulesFromTheMySfTab() {
		loggedInMember(server, "13800138000", "secret123");
		SytMainActivity main = mainOnTab(3);
		TextView coupons = (TextView) main.findViewById(R.id.coupon_count);
		TextView points = (TextView) main.findViewById(R.id.point_count);
		// Waits until the tab shows two coupons and a numeric point balance, both loaded
		// asynchronously from the server.
		AppBackend.await(() -> "2".equals(coupons.getText().toString()) && points.getText().toString().matches("\\d+"));
		// Kept so the point detail screen can be checked for the same balance.
		String pointValue = points.getText().toString();

		click(main, R.id.coupon_layout);
		CouponListActivity list = open(started(main, CouponListActivity.class));
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.coupons_listview)).getRefreshableView();
		AppBackend.await(() -> rows(rows) == 2);
		// List positions are offset by the header count, so the first coupon is read at
		// `getHeaderViewsCount()`. Its built row must show a non-empty amount.
		CouponInfo first = (CouponInfo) rows.getItemAtPosition(rows.getHeaderViewsCount());
		assertTrue(first.toString(), ((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)
				.findViewById(R.id.coupon_amount)).getText().length() > 0);
		// The used tab has no coupons for this member, so the list is hidden (GONE) and the
		// no-data icon shows. Switching back to unused brings both rows back.
		click(list, R.id.used_tv);
		AppBackend.await(() -> rows.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_icon).getVisibility());
		click(list, R.id.unused_tv);
		AppBackend.await(() -> rows.getVisibility() == View.VISIBLE && rows(rows) == 2);

		click(main, R.id.point_layout);
		MyPointDetailActivity detail = open(started(main, MyPointDetailActivity.class));
		ListView pointRows = ((PullToRefreshListView) detail.findViewById(R.id.point_list_view)).getRefreshableView();
		AppBackend.await(() -> rows(pointRows) >= 1);
		assertEquals(pointValue, ((TextView) detail.findViewById(R.id.point_val_tv)).getText().toString());
		click(detail, R.id.point_rules_tv);
		PointRuleActivity rules = open(started(detail, PointRuleActivity.class));
		// Once the loading dialog has closed, the rules WebView must have been given content by
		// any one of the three load methods.
		AppBackend.await(() -> !rules.getLoadingDialog().isShowing());
		assertTrue(shadowOf((WebView) rules.findViewById(R.id.rules_info)).getLastLoadData() != null
				|| shadowOf((WebView) rules.findViewById(R.id.rules_info)).getLastLoadedUrl() != null
				|| shadowOf((WebView) rules.findViewById(R.id.rules_info)).getLastLoadDataWithBaseURL() != null);
	}

	@Test
	public void signInOnceADayFromTheDiscoverTab() {
		loggedInMember(server, "13800138000", "secret123");
		SytMainActivity main = mainOnTab(2);
		TextView signText = (TextView) main.findViewById(R.id.mSignInTv);
		// Before signing in, the discover tab's sign-in text reads "sign in today".
		AppBackend.await(() -> str(R.string.signin_today).equals(signText.getText().toString()));
		touch(main.findViewById(R.id.mSfSignInLayout));
		// Runs the work the touch posted to the main looper, so the started detail screen can be
		// read next.
		ShadowLooper.idleMainLooper();
		SfSignInDetailActivity signIn = open(started(main, SfSignInDetailActivity.class));
		TextView myPoints = (TextView) signIn.findViewById(R.id.mMyPointsValue);
		AppBackend.await(() -> myPoints.getText().length() > 0);
		// The balance before signing in; a successful sign-in must raise it.
		int before = Integer.parseInt(myPoints.getText().toString());
		click(signIn, R.id.mSignInBtn);
		AppBackend.await(() -> Integer.parseInt(myPoints.getText().toString()) > before);
		assertEquals(View.VISIBLE, signIn.findViewById(R.id.mSignInSuccessDesLayout).getVisibility());

		// A second tap on the same day is checked in the server log, which records the refusal,
		// rather than in the screen.
		click(signIn, R.id.mSignInBtn);
		AppBackend.await(() -> server.log().stream().anyMatch(l -> l.contains("signed in today already")));
	}

	@Test
	public void loggedOutTheRowsAskForLogin() {
		SytMainActivity main = mainOnTab(3);
		// With no login the coupon count shows "0" and the row is disabled.
		assertEquals("0", ((TextView) main.findViewById(R.id.coupon_count)).getText().toString());
		assertFalse(main.findViewById(R.id.coupon_layout).isEnabled());
		// The row is enabled by force so its click handler itself is tested. It must answer with
		// the login toast and start no screen.
		main.findViewById(R.id.coupon_layout).setEnabled(true);
		click(main, R.id.coupon_layout);
		awaitToast(str(R.string.you_no_login_goto_login));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
