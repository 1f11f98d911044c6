/*
 * Checks the message tab of the main screen: the unread badge on the tab button, the parcel and
 * other notice lists, and what tapping a parcel notice does. Notices come from server actions such
 * as placing an order or rating a courier, with server time advanced between steps. The notice
 * lists live in fragments nested inside a tab page, so `fragment` searches two fragment-manager
 * levels. The unread count is read from the tab widget's second tab through `badge`. The
 * logged-out test checks that the tab offers login and never asks the server for notices.
 */
package sf.syt.cn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static sf.syt.cn.CnTests.app;
import static sf.syt.cn.CnTests.click;
import static sf.syt.cn.CnTests.clickRow;
import static sf.syt.cn.CnTests.loggedInMember;
import static sf.syt.cn.CnTests.placedOrder;
import static sf.syt.cn.CnTests.post;
import static sf.syt.cn.CnTests.showTab;
import static testsupport.Screens.find;
import static testsupport.Screens.next;
import static testsupport.Screens.open;
import static testsupport.Screens.rows;
import static testsupport.Screens.started;
import static testsupport.Screens.text;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sf.syt.cn.model.bean.MessageNoticeResponseBean.MessageNotice;
import sf.syt.cn.ui.view.ExpressMessageFragment;
import sf.syt.cn.ui.view.OtherMessageFragment;
import sf.syt.common.bean.LoginUserBean;
import testsupport.AppBackend;
import testsupport.WithBackend;

/** The message tab: unread count on the tab, parcel and other notices, a tapped notice read and opened. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest extends WithBackend {

	/** The unread count on the message tab's button. */
	private static TextView badge(SytMainActivity main) {
		// The message tab is the tab widget's second child (index 1); its badge is the msg_number
		// view inside that tab button.
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
		return (TextView) tabs.getTabWidget().getChildTabViewAt(1).findViewById(R.id.msg_number);
	}

	/**
	 * The main screen's fragments are tab pages, and the message lists sit in a page's child
	 * fragment manager, so both levels are searched. The first instance of the type is returned,
	 * and an AssertionError is thrown when none exists.
	 */
	private static <F> F fragment(SytMainActivity main, Class<F> type) {
		for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
			for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
				if (type.isInstance(f)) {
					return type.cast(f);
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void unreadCountParcelNoticesAndOtherNoticesOfTheMessageTab() {
		LoginUserBean user = loggedInMember(server, "13800138000", "secret123");
		// Placing an order gives this member one parcel notice, keyed by the returned waybill
		// number.
		String waybill = placedOrder(server, user);
		server.advanceTime(60_000L);
		post(server, "message/unread/count", "memNo", user.getMemNo());

		SytMainActivity main = open(new Intent(app(), SytMainActivity.class));
		TextView badge = badge(main);
		AppBackend.await(() -> badge.getVisibility() == View.VISIBLE);
		// Two unread: the one parcel notice plus the one other notice ("Welcome") checked at the
		// end.
		assertEquals("2", badge.getText().toString());

		showTab(main, 1);
		ExpressMessageFragment parcels = fragment(main, ExpressMessageFragment.class);
		ListView list = find(parcels.getView(), ListView.class);
		AppBackend.await(() -> rows(list) == 1);
		// Rows are offset by the header count; the first notice must be about this waybill and
		// still unread.
		MessageNotice notice = (MessageNotice) list.getItemAtPosition(list.getHeaderViewsCount());
		assertEquals(waybill, notice.bizNo);
		assertTrue(notice.isUnRead());
		clickRow(list, 0);
		Intent courier = started(main, CourierDetailActivity.class);
		assertTrue(courier.getStringExtra("employeeCode").startsWith("E755"));
		// the courier's page shows the name with the number, and the count of parcels handled
		CourierDetailActivity shown = Robolectric.buildActivity(CourierDetailActivity.class, courier).setup().get();
		AppBackend.await(() -> text(shown, R.id.employeeNameTv).contains(courier.getStringExtra("employeeCode")));
		assertTrue(text(shown, R.id.employeeNameTv).contains(courier.getStringExtra("employeeName")));
		assertTrue(text(shown, R.id.employeeServiceCountTv).matches(".*\\d.*"));
		// Opening the notice marks it read on the server, and the badge drops from "2" to "1".
		AppBackend.await(() -> !notice.isUnRead());
		AppBackend.await(() -> "1".equals(badge.getText().toString()));

		click(main, R.id.other_msg_tv);
		OtherMessageFragment others = fragment(main, OtherMessageFragment.class);
		ListView otherList = find(others.getView(), ListView.class);
		AppBackend.await(() -> rows(otherList) == 1);
		assertEquals("Welcome", ((MessageNotice) otherList.getItemAtPosition(otherList.getHeaderViewsCount())).title);
	}

	/** The tags a member gave the courier (scores of 4 or 5) show with their counts on the courier's page. */
	@Test
	public void theCourierPageOpenedFromAParcelNoticeShowsTheTagsMembersGave() {
		LoginUserBean user = loggedInMember(server, "13800138000", "secret123");
		String waybill = placedOrder(server, user);
		// Two hours and one minute of server time pass between placing the order and rating the
		// courier.
		server.advanceTime(2 * 3600_000L + 60_000L);
		// Only speed (5) and attitude (4) reach a score of 4 or 5, so the page should show exactly
		// two tags, each counted once.
		post(server, "courier/evaluate", "memNo", user.getMemNo(), "waybillNo", waybill, "speedScore", "5",
				"attitudeScore", "4", "imageScore", "3", "proficiencyScore", "3");

		SytMainActivity main = showTab(open(new Intent(app(), SytMainActivity.class)), 1);
		ListView list = find(fragment(main, ExpressMessageFragment.class).getView(), ListView.class);
		AppBackend.await(() -> rows(list) > 0);
		clickRow(list, 0);
		// `next` opens the screen the row tap started and returns it, in place of `started` plus
		// `open`.
		CourierDetailActivity courier = next(main, CourierDetailActivity.class);
		AppBackend.await(() -> text(courier, R.id.employeeNameTv).contains("E755"));
		GridView tags = (GridView) courier.findViewById(R.id.evaluate_gridview);
		assertNotNull("no tags on the courier's page", tags.getAdapter());
		assertEquals(2, tags.getAdapter().getCount());
		assertEquals("Fast delivery(1)", text(tags.getAdapter().getView(0, null, tags), R.id.evaluate_tag));
		assertEquals("Friendly(1)", text(tags.getAdapter().getView(1, null, tags), R.id.evaluate_tag));
	}

	@Test
	public void loggedOutTheTabOffersLoginAndShowsNoCount() {
		SytMainActivity main = open(new Intent(app(), SytMainActivity.class));
		// With no login the badge is hidden (GONE).
		assertEquals(View.GONE, badge(main).getVisibility());
		showTab(main, 1);
		click(main, R.id.go2login_btn);
		Intent login = started(main, LoginActivity.class);
		// The login screen is told it came from the main screen and from tab 1, so it can return
		// to the message tab.
		assertEquals(SytMainActivity.class.getName(), login.getStringExtra(LoginActivity.entranceExtraKey));
		assertEquals(1, login.getIntExtra("currentTab", -1));
		// No request for the notice list may have reached the server while logged out.
		assertFalse(server.log().stream().anyMatch(l -> l.contains("message/notice/list")));
	}
}
