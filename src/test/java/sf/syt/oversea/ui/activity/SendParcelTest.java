package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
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
import sf.syt.oversea.ui.view.UnFinishedOrderFragment;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/** J3: a logged-in member sends a parcel from the home tile and finds it among the orders. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class SendParcelTest {

	private Context context;
	private BackendServer server;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		server = AppBackend.start(context);
		Oversea.storeRegion(context, "US");
		Oversea.logIn(context, "sam@example.com");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static View tab(SytMainActivity main, int index) {
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(index).performClick();
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView();
	}

	@Test
	public void sendFromHomeTileThenSeeTheOrderInMyOrders() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		SytMainActivity main = Oversea.next(welcome, SytMainActivity.class);
		View tile = tab(main, 0).findViewById(R.id.send_express_layout);
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
		SendExpressActivity send = Oversea.next(main, SendExpressActivity.class);
		Oversea.type(send, R.id.weight_value, "2.5");
		assertFalse(send.findViewById(R.id.submit_order).isEnabled());

		Oversea.click(send, R.id.sender_name_value);
		int toBook = Oversea.requestCode(send);
		AddressListActivity book = Oversea.next(send, AddressListActivity.class);
		AppBackend.await(() -> book.noInfoTipView.getVisibility() == View.VISIBLE);
		AddressBookTest.addAddress(book, "Sam Ong", "98765432", "10 Bayfront Avenue", false);
		AddressBookTest.tapRow(book, 0);
		Oversea.returnResult(send, toBook, book);
		assertTrue(((TextView) send.findViewById(R.id.sender_name_value)).getText().toString().contains("10 Bayfront Avenue"));

		Oversea.type(send, R.id.remark_value, "fragile");
		assertTrue(send.findViewById(R.id.submit_order).isEnabled());
		Oversea.click(send, R.id.submit_order);
		AppBackend.await(() -> org.robolectric.Shadows.shadowOf(send).peekNextStartedActivity() != null);
		SubmitOrderSuccessActivity done = Oversea.next(send, SubmitOrderSuccessActivity.class);
		String orderNo = done.getIntent().getStringExtra("ORDER_NO_KEY");
		assertTrue(((TextView) done.findViewById(R.id.submit_info1)).getText().toString().contains(orderNo));

		Oversea.click(done, R.id.go2Order_btn);
		OrderDetailActivity detail = Oversea.next(done, OrderDetailActivity.class);
		AppBackend.await(() -> orderNo.equals(((TextView) detail.findViewById(R.id.order_no)).getText().toString()));
		assertEquals("Sam Ong", ((TextView) detail.findViewById(R.id.sender_name)).getText().toString());
		assertEquals("fragile", ((TextView) detail.findViewById(R.id.remark)).getText().toString());
		assertEquals(server.waybillOf(orderNo), ((TextView) detail.findViewById(R.id.waybill_no)).getText().toString());
		Oversea.click(detail, R.id.waybillLayout);
		OrderTrackActivity track = Oversea.next(detail, OrderTrackActivity.class);
		AppBackend.await(() -> ((TextView) track.findViewById(R.id.lastest_logistics_describe)).getText().toString().contains(orderNo));

		tab(main, 2).findViewById(R.id.my_order_layout).performClick();
		MyOrderActivity orders = Oversea.next(main, MyOrderActivity.class);
		UnFinishedOrderFragment open = (UnFinishedOrderFragment) orders.getSupportFragmentManager().findFragmentByTag("UnFinish");
		ListView list = ((PullToRefreshListView) open.getView().findViewById(R.id.deleted_list_view)).getRefreshableView();
		AppBackend.await(() -> rows(list) == 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(orderNo, ((TextView) row.findViewById(R.id.order_no)).getText().toString());
		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		assertEquals(orderNo, Oversea.next(orders, OrderDetailActivity.class).getIntent().getStringExtra("order_no"));
	}

	/** Rows of a list view without its header and footer views. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void loggedOutSendGoesThroughLoginAndRefusesOverweightAndTooManyOpenOrders() {
		sf.syt.common.util.tools.UserUtils.clearLoginUser(context);
		SendExpressActivity first = Robolectric.buildActivity(SendExpressActivity.class).setup().get();
		assertTrue(first.isFinishing());
		LoginActivity login = Oversea.next(first, LoginActivity.class);
		Oversea.type(login, R.id.mobile_et, "sam@example.com");
		Oversea.type(login, R.id.pwd_et, Oversea.PASSWORD);
		Oversea.click(login, R.id.login_btn);
		AppBackend.await(login::isFinishing);
		SendExpressActivity send = Oversea.next(login, SendExpressActivity.class);
		assertFalse(send.isFinishing());

		Oversea.click(send, R.id.sender_name_value);
		int toBook = Oversea.requestCode(send);
		AddressListActivity book = Oversea.next(send, AddressListActivity.class);
		AppBackend.await(() -> book.noInfoTipView.getVisibility() == View.VISIBLE);
		AddressBookTest.addAddress(book, "Sam Ong", "98765432", "10 Bayfront Avenue", false);
		AddressBookTest.tapRow(book, 0);
		Oversea.returnResult(send, toBook, book);

		// the weight field is capped at 1000 with two decimals
		Oversea.type(send, R.id.weight_value, "1200");
		assertEquals(send.getString(R.string.weight_must_not_exceed_1000), Oversea.toast());
		assertEquals("1000", ((TextView) send.findViewById(R.id.weight_value)).getText().toString());
		Oversea.type(send, R.id.weight_value, "1.255");
		assertEquals(send.getString(R.string.input_only_two_dights), Oversea.toast());

		// five orders may wait for pick-up; the sixth is refused with the server's message
		for (int i = 1; i <= 6; i++) {
			Oversea.click(send, R.id.submit_order);
			if (i <= 5) {
				AppBackend.await(() -> org.robolectric.Shadows.shadowOf(send).getNextStartedActivity() != null);
			}
		}
		AppBackend.await(() -> Oversea.toast() != null && Oversea.toast().contains("wait for pick-up"));
		assertEquals(null, org.robolectric.Shadows.shadowOf(send).getNextStartedActivity());
	}
}
