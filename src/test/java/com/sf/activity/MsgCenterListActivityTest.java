/*
 * Checks the message centre and the coupon screens for a member that setUp registers at the stub
 * backend and stores as signed in. The first test follows the home screen's unread badge through
 * the message list and detail and back again. The second reads the coupon counts and list, then
 * replaces the session cookie with one the server does not know, to reach the expired-session
 * dialog.
 */
package com.sf.activity;

import static com.sf.activity.OlderApp.click;
import static com.sf.activity.OlderApp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.open;
import static testsupport.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.tools.LoginUserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppBackend;
import testsupport.WithOlderBackend;

/** The older screens' message centre and coupons. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterListActivityTest extends WithOlderBackend {
	private static final String MOBILE = "13800138066";

	@Before
	public void setUp() {
		OlderApp.region(context, "CN", "zh_CN");
		OlderApp.signedInMember(server, context, MOBILE);
	}

	@Test
	public void readTheWelcomeMessageFromTheHomeScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView unread = (TextView) home.findViewById(R.id.msg_center_unread_count);
		// The badge appears once the home screen has loaded the unread count, with the new
		// member's welcome message unread.
		AppBackend.await(() -> unread.getVisibility() == View.VISIBLE);
		click(home, R.id.msg_center);
		// The list is started for a result, and open() builds it from that same intent.
		Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
		MsgCenterListActivity messages = open(open);
		ListView list = (ListView) messages.findViewById(R.id.msg_list);
		AppBackend.await(() -> rows(list) == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		MsgCenterDetail detail = next(messages, MsgCenterDetail.class);
		assertEquals("Welcome", text(detail, R.id.msg_detail_title));
		// Opening the detail marks the message as read at the server.
		AppBackend.await(() -> server.log().stream().anyMatch(l -> l.contains("storeorder/message/update")));

		// Handing RESULT_OK back to home makes it reload the count; with nothing unread, the badge
		// hides.
		shadowOf(home).receiveResult(open, Activity.RESULT_OK, null);
		AppBackend.await(() -> unread.getVisibility() == View.GONE);
	}

	@Test
	public void couponsOfTheMemberAndAnExpiredSession() {
		// Logs in at the store host so that a real session cookie is stored; the coupon screens
		// send it.
		OlderApp.session(server, context, MOBILE);
		MySFActivity mySf = Robolectric.buildActivity(MySFActivity.class).setup().get();
		click(mySf, R.id.mycoupons_layout);
		MyCouponsTotalActivity total = next(mySf, MyCouponsTotalActivity.class);
		// The count texts begin with the number; the new member's coupons number 2.
		AppBackend.await(() -> text(total, R.id.allCount_tv).startsWith("2"));
		assertTrue(text(total, R.id.effeCount_tv).startsWith("2"));
		click(total, R.id.not_used_coupons_tv);
		MyCouponsListActivity list = next(total, MyCouponsListActivity.class);
		ListView coupons = (ListView) list.findViewById(R.id.coupons_type_listview);
		AppBackend.await(() -> rows(coupons) == 2);

		// A cookie the server never issued stands for an expired session.
		LoginUserHelper.setUserSessionValidation(context, "SESSION=gone;");
		MyCouponsTotalActivity expired = Robolectric.buildActivity(MyCouponsTotalActivity.class).setup().get();
		AppBackend.await(() -> OlderApp.shownAlert() != null);
		OlderApp.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Confirming the dialog closes the screen and clears the stored login.
		assertTrue(expired.isFinishing());
		assertFalse(LoginUserHelper.isLogin(context));
	}
}
