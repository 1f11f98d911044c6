/*
 * Tests cover the send-parcel form from the home tile through submission, the success screen, the
 * order detail and the My Orders list. Further tests cover the urge-order time rule, form
 * validation, a server failure and the login requirement. setUp logs a user in, loads regions and
 * saves an address under the user's member number. openWithSender later picks that address as the
 * sender through a start-for-result round trip. pickDestination walks a cascading list dialog, and
 * the submit button only becomes enabled once a destination is chosen.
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
import static testsupport.Screens.handBack;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.rows;
import static testsupport.Screens.started;
import static testsupport.Screens.tab;
import static testsupport.Screens.toast;
import static testsupport.Screens.touch;
import static testsupport.Screens.type;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.TimeUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.model.bean.MyOrderBean;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** Send a parcel from the home tile, then find it in the order screens. */
@RunWith(RobolectricTestRunner.class)
public class SendExpressTest extends WithBackend {

	/**
	 * Kept from setUp so that addresses and orders can be created under getMemNo().
	 */
	private LoginUserBean user;

	@Before
	public void setUp() {
		AppState.storeRegion(context, "HK");
		user = Hmt.logIn(context, server, "51234567");
		AppBackend.loadRegions(context);
		// This saved address is the first row that openWithSender picks, and its name is what that
		// helper asserts on.
		Hmt.saveAddress(context, user.getMemNo(), "Chan Tai Man");
	}

	/** The home tile, then the sender picked from the address book. */
	private SendExpressActivity openWithSender() {
		SytMainActivity main = launch(SytMainActivity.class);
		touch(main.findViewById(R.id.send_express_layout));
		SendExpressActivity send = next(main, SendExpressActivity.class);
		click(send, R.id.sender_info_layout);
		// The sender screen is opened for a result. The test builds AddressListActivity from the
		// recorded intent and waits for its list to load. Tapping the first data row finishes it,
		// and handBack delivers its result to the form so the sender name is filled in.
		ShadowActivity.IntentForResult pick = Hmt.nextForResult(send, AddressListActivity.class);
		AddressListActivity book = Robolectric.buildActivity(AddressListActivity.class, pick.intent).setup().get();
		AppBackend.await(() -> !book.addressList.isEmpty());
		ListView rows = (ListView) book.refreshListView.getRefreshableView();
		clickItem(rows, rows.getHeaderViewsCount());
		assertTrue(book.isFinishing());
		handBack(send, pick.intent, book);
		assertEquals("Chan Tai Man", ((TextView) send.findViewById(R.id.sender_name)).getText().toString());
		return send;
	}

	/** Opens the destination picker and taps Hong Kong / Hong Kong Island / Wan Chai. */
	private static void pickDestination(SendExpressActivity send) {
		click(send, R.id.destination_value);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		// Each tap replaces the list with the next level (region, then area, then district); the
		// third tap closes the dialog.
		ListView list = find(picker.getWindow().getDecorView(), ListView.class);
		clickItem(list, "Hong Kong");
		clickItem(list, "Hong Kong Island");
		clickItem(list, "Wan Chai");
		assertFalse(picker.isShowing());
	}

	@Test
	public void sendAParcelAndSeeItInTheOrders() {
		SendExpressActivity send = openWithSender();
		type(send, R.id.goods_value, "Books");
		type(send, R.id.currency_value, "100");
		type(send, R.id.weight_value, "2.5");
		assertFalse(send.findViewById(R.id.submit_order).isEnabled());
		pickDestination(send);
		assertEquals("Hong Kong Hong Kong Island Wan Chai", ((TextView) send.findViewById(R.id.destination_value)).getText().toString());
		assertTrue(send.findViewById(R.id.submit_order).isEnabled());
		click(send, R.id.submit_order);
		// Submission waits for a server reply, after which the form finishes and passes the new
		// order number under ORDER_NO_KEY.
		AppBackend.await(() -> send.isFinishing());
		Intent done = started(send, SubmitOrderSuccessActivity.class);
		String orderNo = done.getStringExtra("ORDER_NO_KEY");
		assertNotNull(orderNo);

		SubmitOrderSuccessActivity success = Robolectric.buildActivity(SubmitOrderSuccessActivity.class, done).setup().get();
		assertTrue(((TextView) success.findViewById(R.id.submit_info1)).getText().toString().contains(orderNo));
		click(success, R.id.go2Order_btn);
		OrderDetailActivity detail = next(success, OrderDetailActivity.class);
		AppBackend.await(() -> orderNo.equals(((TextView) detail.findViewById(R.id.order_no)).getText().toString()));
		assertEquals("Books", ((TextView) detail.findViewById(R.id.goods_name)).getText().toString());
		// The waybill shown must be the one the server assigned to this order number.
		assertEquals(server.waybillOf(orderNo), ((TextView) detail.findViewById(R.id.waybill_no)).getText().toString());

		// my orders list it; its row opens the same detail
		SytMainActivity main = Robolectric.buildActivity(SytMainActivity.class).setup().get();
		tab(main, 2);
		click(main, R.id.my_order_layout);
		MyOrderActivity orders = next(main, MyOrderActivity.class);
		// Orders that are not finished are listed in the fragment tagged "UnFinish"; this one
		// order is expected to be its only row.
		ListView rows = find(orders.getSupportFragmentManager().findFragmentByTag("UnFinish").getView(), ListView.class);
		AppBackend.await(() -> rows(rows) == 1);
		int row = rows.getHeaderViewsCount();
		assertEquals(orderNo, ((MyOrderBean) rows.getAdapter().getItem(row)).orderNo);
		clickItem(rows, row);
		// Tapping the row opens the detail with the number under the extra "order_no", not
		// ORDER_NO_KEY.
		assertEquals(orderNo, started(orders, OrderDetailActivity.class).getStringExtra("order_no"));
	}

	@Test
	public void anOrderMayBeUrgedOnlySixHoursAfterItWasPlaced() throws Exception {
		Hmt.placeOrder(context, user.getMemNo());
		// an hour and ten minutes on the courier is on the way (status 3), not yet reminded
		server.advanceTime(70 * 60_000L);
		SytMainActivity main = launch(SytMainActivity.class);
		tab(main, 2);
		click(main, R.id.my_order_layout);
		MyOrderActivity orders = next(main, MyOrderActivity.class);
		ListView rows = find(orders.getSupportFragmentManager().findFragmentByTag("UnFinish").getView(), ListView.class);
		AppBackend.await(() -> rows(rows) == 1);
		MyOrderBean order = (MyOrderBean) rows.getAdapter().getItem(rows.getHeaderViewsCount());
		assertEquals("3", order.orderStatus);
		assertFalse("urging offered 70 minutes after the order", order.isCanUrgeOrder());
		// currentDate becomes the parsed order time plus 6 × 3,600,000 ms plus 1,000 ms (six hours
		// and one second), after which isCanUrgeOrder must return true.
		order.currentDate = String.valueOf(TimeUtil.parseTime(order.orderTm) + 6 * 3600_000L + 1000);
		assertTrue("urging refused six hours after the order", order.isCanUrgeOrder());
	}

	@Test
	public void orderFormChecksAndFaults() {
		SendExpressActivity send = openWithSender();
		type(send, R.id.goods_value, "Books");
		type(send, R.id.currency_value, "100");
		pickDestination(send);
		// no weight: the button stays off
		assertFalse(send.findViewById(R.id.submit_order).isEnabled());
		// 1200 is over the 1000 limit, and typing it alone raises the toast without any submit.
		type(send, R.id.weight_value, "1200");
		assertEquals(context.getString(R.string.weight_must_not_exceed_1000), toast());
		// a weight that is no number: the message, nothing is sent
		type(send, R.id.weight_value, "-");
		// With the weight "-", submitting shows the fill-weight message, and the form stays open
		// because nothing was sent.
		click(send, R.id.submit_order);
		assertEquals(context.getString(R.string.fill_goods_weight), toast());
		assertFalse(send.isFinishing());
		// server down: the message, the form stays
		type(send, R.id.weight_value, "2");
		// Stopping the server makes the submit fail. The network-fail toast arrives
		// asynchronously, so it is awaited, and the form must not finish.
		server.stop();
		click(send, R.id.submit_order);
		AppBackend.await(() -> context.getString(R.string.msg_network_fail).equals(toast()));
		assertFalse(send.isFinishing());
	}

	@Test
	public void sendingNeedsALogin() {
		// With no user, SendExpressActivity starts LoginActivity, passes its own class name as the
		// entrance key, and finishes itself.
		UserUtils.clearLoginUser(context);
		SytMainActivity main = launch(SytMainActivity.class);
		touch(main.findViewById(R.id.send_express_layout));
		SendExpressActivity send = next(main, SendExpressActivity.class);
		Intent login = started(send, LoginActivity.class);
		assertEquals(SendExpressActivity.class.getName(), login.getStringExtra(LoginActivity.ENTRANCE_ACTIVITY_KEY));
		assertTrue(send.isFinishing());
	}
}
