package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static sf.syt.hmt.ui.activity.Hmt.click;
import static sf.syt.hmt.ui.activity.Hmt.clickItem;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.hmt.model.bean.MessageNoticeResponseBean;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/** J7: the message tab lists the parcel notices and the others; the unread count follows reading one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class MessagesTest {

	private Context context;
	private BackendServer server;
	private String waybillNo;

	@Before
	public void setUp() {
		Hmt.freshSingletons();
		context = RuntimeEnvironment.getApplication();
		server = AppBackend.start(context);
		Hmt.storeRegion(context);
		LoginUserBean user = Hmt.logIn(context, server, "51234567");
		waybillNo = server.waybillOf(Hmt.placeOrder(context, user.getMemNo()));
		// received, courier on the way, picked up: three parcel notices
		server.advanceTime(2 * 3600_000L + 60_000L);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The count on the message tab's own indicator. */
	private static TextView badge(SytMainActivity main) {
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		return (TextView) host.getTabWidget().getChildTabViewAt(1).findViewById(R.id.msg_number);
	}

	@Test
	public void readAParcelNoticeAndSeeTheOthers() {
		SytMainActivity main = Hmt.main();
		// the tab badge counts the unread notices: three of the parcel and the welcome
		TextView badge = badge(main);
		AppBackend.await(() -> badge.getVisibility() == View.VISIBLE && "4".equals(badge.getText().toString()));

		View page = Hmt.tab(main, 1);
		assertEquals(View.VISIBLE, page.findViewById(R.id.message_layout).getVisibility());
		ListView notices = Hmt.find(page.findViewById(R.id.fragment_container), ListView.class);
		AppBackend.await(() -> notices.getAdapter() != null
				&& notices.getAdapter().getCount() - notices.getHeaderViewsCount() - notices.getFooterViewsCount() == 3);
		TextView express = (TextView) page.findViewById(R.id.express_msg_tv);
		assertEquals(context.getString(R.string.express_message) + "(3)", express.getText().toString());

		// the newest first: picked up by the courier; it opens the courier
		int row = notices.getHeaderViewsCount();
		MessageNoticeResponseBean.MessageNotice newest = (MessageNoticeResponseBean.MessageNotice) notices.getAdapter().getItem(row);
		assertEquals(waybillNo, newest.bizNo);
		clickItem(notices, row);
		Intent courier = Hmt.nextIntent(main, CourierDetailActivity.class);
		assertEquals(newest.paramChr.employeeName, courier.getStringExtra("employeeName"));
		CourierDetailActivity shown = Robolectric.buildActivity(CourierDetailActivity.class, courier).setup().get();
		assertEquals(newest.paramChr.employeeCode, ((TextView) shown.findViewById(R.id.employeeCodeTv)).getText().toString());
		// read on the server: the badge drops to three
		AppBackend.await(() -> !newest.isUnRead());
		AppBackend.await(() -> "3".equals(badge.getText().toString()));

		// the other notices: the welcome
		click(main, R.id.other_msg_tv);
		ViewPager pager = (ViewPager) page.findViewById(R.id.fragment_container);
		assertEquals(1, pager.getCurrentItem());
		ListView others = Hmt.find(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView(), ListView.class);
		AppBackend.await(() -> others.getAdapter() != null
				&& others.getAdapter().getCount() - others.getHeaderViewsCount() - others.getFooterViewsCount() == 1);
		assertEquals("Welcome",
				((MessageNoticeResponseBean.MessageNotice) others.getAdapter().getItem(others.getHeaderViewsCount())).title);
	}

	@Test
	public void loggedOutTheTabAsksForALogin() {
		sf.syt.common.util.tools.UserUtils.clearLoginUser(context);
		SytMainActivity main = Hmt.main();
		View page = Hmt.tab(main, 1);
		assertEquals(View.GONE, page.findViewById(R.id.message_layout).getVisibility());
		assertEquals(View.GONE, badge(main).getVisibility());
		click(main, R.id.go2login_btn);
		Hmt.nextIntent(main, LoginActivity.class);
	}
}
