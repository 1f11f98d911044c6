/*
 * Robolectric tests drive the main screen's message tab against the server and context inherited
 * from WithBackend. One test sets up a user with a picked-up parcel, then checks the tab badge,
 * the parcel notice list, opening a notice and the other-notices page. The other test checks the
 * tab with no user logged in. Lists and the badge fill from asynchronous server replies, so each
 * check on them polls through AppBackend.await rather than asserting right after launch.
 */
package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static sf.syt.hmt.ui.activity.Hmt.clickItem;
import static testsupport.Screens.click;
import static testsupport.Screens.find;
import static testsupport.Screens.launch;
import static testsupport.Screens.rows;
import static testsupport.Screens.started;
import static testsupport.Screens.tab;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sf.syt.hmt.model.bean.MessageNoticeResponseBean;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** The message tab lists the parcel notices and the others; the unread count follows reading one. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends WithBackend {

	/**
	 * Set in setUp from the parcel helper's return value; the first test expects the newest
	 * notice's bizNo to equal it.
	 */
	private String waybillNo;

	@Before
	public void setUp() {
		AppState.storeRegion(context, "HK");
		// received, courier on the way, picked up: three parcel notices
		waybillNo = Hmt.pickedUpParcel(context, server);
	}

	/** The count on the message tab's own indicator. */
	private static TextView badge(SytMainActivity main) {
		// The badge is looked up inside the indicator of tab index 1, the same index tab(main, 1)
		// opens, so it reads the message count and not another tab's view.
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		return (TextView) host.getTabWidget().getChildTabViewAt(1).findViewById(R.id.msg_number);
	}

	@Test
	public void readAParcelNoticeAndSeeTheOthers() {
		SytMainActivity main = launch(SytMainActivity.class);
		// the tab badge counts the unread notices: three of the parcel and the welcome
		TextView badge = badge(main);
		// Both conditions are awaited together because the badge can be on screen before the
		// unread count arrives from the server.
		AppBackend.await(() -> badge.getVisibility() == View.VISIBLE && "4".equals(badge.getText().toString()));

		View page = tab(main, 1);
		assertEquals(View.VISIBLE, page.findViewById(R.id.message_layout).getVisibility());
		ListView notices = find(page.findViewById(R.id.fragment_container), ListView.class);
		// Three rows match the three parcel notices that setUp creates, and the express label
		// below must show the same count in brackets.
		AppBackend.await(() -> rows(notices) == 3);
		TextView express = (TextView) page.findViewById(R.id.express_msg_tv);
		assertEquals(context.getString(R.string.express_message) + "(3)", express.getText().toString());

		// the newest first: picked up by the courier; it opens the courier
		int row = notices.getHeaderViewsCount();
		MessageNoticeResponseBean.MessageNotice newest = (MessageNoticeResponseBean.MessageNotice) notices.getAdapter().getItem(row);
		assertEquals(waybillNo, newest.bizNo);
		// Tapping the row starts CourierDetailActivity with the notice's employee name. The test
		// then builds that activity from the captured intent to check that it shows the employee
		// code.
		clickItem(notices, row);
		Intent courier = started(main, CourierDetailActivity.class);
		assertEquals(newest.paramChr.employeeName, courier.getStringExtra("employeeName"));
		CourierDetailActivity shown = Robolectric.buildActivity(CourierDetailActivity.class, courier).setup().get();
		assertEquals(newest.paramChr.employeeCode, ((TextView) shown.findViewById(R.id.employeeCodeTv)).getText().toString());
		// read on the server: the badge drops to three
		AppBackend.await(() -> !newest.isUnRead());
		AppBackend.await(() -> "3".equals(badge.getText().toString()));

		// the other notices: the welcome
		click(main, R.id.other_msg_tv);
		// The other-notices label moves the ViewPager to page 1. Its list is found inside the
		// fragment that the adapter returns for that position.
		ViewPager pager = (ViewPager) page.findViewById(R.id.fragment_container);
		assertEquals(1, pager.getCurrentItem());
		ListView others = find(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView(), ListView.class);
		AppBackend.await(() -> rows(others) == 1);
		assertEquals("Welcome",
				((MessageNoticeResponseBean.MessageNotice) others.getAdapter().getItem(others.getHeaderViewsCount())).title);
	}

	@Test
	public void loggedOutTheTabAsksForALogin() {
		// The stored user is cleared before launch so that the message tab opens in its logged-out
		// state.
		sf.syt.common.util.tools.UserUtils.clearLoginUser(context);
		SytMainActivity main = launch(SytMainActivity.class);
		View page = tab(main, 1);
		// With no user, the message layout and the badge are both gone, and the login button
		// starts LoginActivity.
		assertEquals(View.GONE, page.findViewById(R.id.message_layout).getVisibility());
		assertEquals(View.GONE, badge(main).getVisibility());
		click(main, R.id.go2login_btn);
		started(main, LoginActivity.class);
	}
}
