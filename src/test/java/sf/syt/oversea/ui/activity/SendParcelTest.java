/*
 * Tests sending parcels and the order lists under Robolectric, with the US region and a member
 * logged in by e-mail set before each test. The first test walks the send flow: home tile, weight,
 * sender from the address book, submit, success screen, order detail and tracking. It then finds
 * the order in the unfinished list of My orders. The second test places an order directly and
 * checks isCanUrgeOrder on the listed bean before and after moving its current date past six
 * hours. The third starts logged out, goes through login, then checks the weight input limits and
 * the cap on open orders.
 */
package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.click;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.rows;
import static testsupport.Screens.tab;
import static testsupport.Screens.toast;
import static testsupport.Screens.touch;
import static testsupport.Screens.type;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import sf.syt.oversea.model.bean.MyOrderBean;
import sf.syt.oversea.ui.view.UnFinishedOrderFragment;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** A logged-in member sends a parcel from the home tile and finds it among the orders. */
@RunWith(RobolectricTestRunner.class)
public class SendParcelTest extends WithBackend {

	@Before
	public void setUp() {
		AppState.storeRegion(context, "US");
		Oversea.logIn(context, "sam@example.com");
	}

	@Test
	public void sendFromHomeTileThenSeeTheOrderInMyOrders() {
		SytMainActivity main = launch(SytMainActivity.class);
		View tile = tab(main, 0).findViewById(R.id.send_express_layout);
		touch(tile);
		SendExpressActivity send = next(main, SendExpressActivity.class);
		type(send, R.id.weight_value, "2.5");
		// A weight alone leaves submit disabled; it becomes enabled only after a sender is chosen.
		assertFalse(send.findViewById(R.id.submit_order).isEnabled());

		click(send, R.id.sender_name_value);
		// The request code is read first, because next consumes the started intent and
		// returnResult needs the code.
		int toBook = Oversea.requestCode(send);
		AddressListActivity book = next(send, AddressListActivity.class);
		// The new member's address book is empty, so the no-info tip shows before an address is
		// added.
		AppBackend.await(() -> book.noInfoTipView.getVisibility() == View.VISIBLE);
		AddressBookTest.addAddress(book, "Sam Ong", "98765432", "10 Bayfront Avenue", false);
		AddressBookTest.tapRow(book, 0);
		// Robolectric does not deliver results on its own. returnResult checks that the book is
		// finishing and passes its result to the send screen.
		Oversea.returnResult(send, toBook, book);
		String sender = ((TextView) send.findViewById(R.id.sender_name_value)).getText().toString();
		// Checks that the chosen address appears and that no empty field was rendered as the text
		// "null".
		assertTrue(sender.contains("10 Bayfront Avenue") && !sender.contains("null"));

		type(send, R.id.remark_value, "fragile");
		assertTrue(send.findViewById(R.id.submit_order).isEnabled());
		click(send, R.id.submit_order);
		// The success screen starts only after the server answers. peekNextStartedActivity polls
		// without consuming, so next can still take it.
		AppBackend.await(() -> org.robolectric.Shadows.shadowOf(send).peekNextStartedActivity() != null);
		SubmitOrderSuccessActivity done = next(send, SubmitOrderSuccessActivity.class);
		// The order number from the success intent links the later screens; server.waybillOf maps
		// it to the waybill shown in the detail.
		String orderNo = done.getIntent().getStringExtra("ORDER_NO_KEY");
		assertTrue(((TextView) done.findViewById(R.id.submit_info1)).getText().toString().contains(orderNo));

		click(done, R.id.go2Order_btn);
		OrderDetailActivity detail = next(done, OrderDetailActivity.class);
		AppBackend.await(() -> orderNo.equals(((TextView) detail.findViewById(R.id.order_no)).getText().toString()));
		assertEquals("Sam Ong", ((TextView) detail.findViewById(R.id.sender_name)).getText().toString());
		assertEquals("fragile", ((TextView) detail.findViewById(R.id.remark)).getText().toString());
		assertEquals(server.waybillOf(orderNo), ((TextView) detail.findViewById(R.id.waybill_no)).getText().toString());
		click(detail, R.id.waybillLayout);
		OrderTrackActivity track = next(detail, OrderTrackActivity.class);
		AppBackend.await(() -> ((TextView) track.findViewById(R.id.lastest_logistics_describe)).getText().toString().contains(orderNo));

		tab(main, 2).findViewById(R.id.my_order_layout).performClick();
		MyOrderActivity orders = next(main, MyOrderActivity.class);
		// The unfinished-orders fragment is found by its tag "UnFinish".
		UnFinishedOrderFragment open = (UnFinishedOrderFragment) orders.getSupportFragmentManager().findFragmentByTag("UnFinish");
		ListView list = ((PullToRefreshListView) open.getView().findViewById(R.id.deleted_list_view)).getRefreshableView();
		AppBackend.await(() -> rows(list) == 1);
		// Position getHeaderViewsCount() is the first order entry, past any header rows.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(orderNo, ((TextView) row.findViewById(R.id.order_no)).getText().toString());
		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		assertEquals(orderNo, next(orders, OrderDetailActivity.class).getIntent().getStringExtra("order_no"));
	}

	@Test
	public void anOrderMayBeUrgedOnlySixHoursAfterItWasPlaced() throws Exception {
		// The order is placed through the app's own request rather than through the send screen.
		Oversea.placeOrder(context, server, null);
		// an hour and ten minutes on the courier is on the way (status 3), not yet reminded
		server.advanceTime(70 * 60_000L);
		SytMainActivity main = launch(SytMainActivity.class);
		tab(main, 2).findViewById(R.id.my_order_layout).performClick();
		MyOrderActivity orders = next(main, MyOrderActivity.class);
		UnFinishedOrderFragment open = (UnFinishedOrderFragment) orders.getSupportFragmentManager().findFragmentByTag("UnFinish");
		ListView list = ((PullToRefreshListView) open.getView().findViewById(R.id.deleted_list_view)).getRefreshableView();
		AppBackend.await(() -> rows(list) == 1);
		// getItem at the header count gives the bean of the single listed order.
		MyOrderBean order = (MyOrderBean) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("3", order.orderStatus);
		assertFalse("urging offered 70 minutes after the order", order.isCanUrgeOrder());
		// Sets the current date to the order time plus 21,601,000 ms (six hours and one second),
		// just past the six-hour mark.
		order.currentDate = String.valueOf(TimeUtil.parseTime(order.orderTm) + 6 * 3600_000L + 1000);
		assertTrue("urging refused six hours after the order", order.isCanUrgeOrder());
	}

	@Test
	public void loggedOutSendGoesThroughLoginAndRefusesOverweightAndTooManyOpenOrders() {
		// With no stored login, the send screen finishes at creation and starts login.
		sf.syt.common.util.tools.UserUtils.clearLoginUser(context);
		SendExpressActivity first = Robolectric.buildActivity(SendExpressActivity.class).setup().get();
		assertTrue(first.isFinishing());
		LoginActivity login = next(first, LoginActivity.class);
		// The mobile field takes the e-mail that setUp registered.
		type(login, R.id.mobile_et, "sam@example.com");
		type(login, R.id.pwd_et, Oversea.PASSWORD);
		click(login, R.id.login_btn);
		// Login finishes asynchronously; it then starts the send screen again.
		AppBackend.await(login::isFinishing);
		SendExpressActivity send = next(login, SendExpressActivity.class);
		assertFalse(send.isFinishing());

		click(send, R.id.sender_name_value);
		int toBook = Oversea.requestCode(send);
		AddressListActivity book = next(send, AddressListActivity.class);
		AppBackend.await(() -> book.noInfoTipView.getVisibility() == View.VISIBLE);
		AddressBookTest.addAddress(book, "Sam Ong", "98765432", "10 Bayfront Avenue", false);
		AddressBookTest.tapRow(book, 0);
		Oversea.returnResult(send, toBook, book);

		// the weight field is capped at 1000 with two decimals
		type(send, R.id.weight_value, "1200");
		// Typing 1200 shows the limit toast and the field is rewritten to 1000.
		assertEquals(send.getString(R.string.weight_must_not_exceed_1000), toast());
		assertEquals("1000", ((TextView) send.findViewById(R.id.weight_value)).getText().toString());
		type(send, R.id.weight_value, "1.255");
		// 1.255 has three decimals, so the two-decimal toast appears.
		assertEquals(send.getString(R.string.input_only_two_dights), toast());

		// five orders may wait for pick-up; the sixth is refused with the server's message
		for (int i = 1; i <= 6; i++) {
			// For the first five clicks, getNextStartedActivity consumes the started success
			// screen, so each wait needs a new one.
			click(send, R.id.submit_order);
			// The sixth click is not awaited here; its refusal is expected as a toast.
			if (i <= 5) {
				AppBackend.await(() -> org.robolectric.Shadows.shadowOf(send).getNextStartedActivity() != null);
			}
		}
		AppBackend.await(() -> toast() != null && toast().contains("wait for pick-up"));
		// After the refusal, no screen was started.
		assertEquals(null, org.robolectric.Shadows.shadowOf(send).getNextStartedActivity());
	}
}
