/*
 * Looks up a waybill of an order filed for a signed-in member, then checks its route list, its
 * locally stored delivery, and the waybill and order history lists that lead back to the detail
 * screens. A second test checks that an unknown waybill shows the server's message and stores
 * nothing locally.
 */
package com.sf.activity;

import static com.sf.activity.OlderApp.awaitAlert;
import static com.sf.activity.OlderApp.click;
import static com.sf.activity.OlderApp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.next;
import static testsupport.Screens.type;

import android.widget.ListView;
import android.widget.TextView;

import com.sf.db.DeliveryResolver;
import com.sf.parse.HomeParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppBackend;
import testsupport.WithOlderBackend;

/** Look a waybill up on the older screens, see its routes, the history of waybills and orders. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityOSTest extends WithOlderBackend {
	private static final String MOBILE = "13800138022";
	private String[] order;

	@Before
	public void setUp() {
		OlderApp.region(context, "CN", "zh_CN");
		String userId = OlderApp.signedInMember(server, context, MOBILE);
		// order[1] is the waybill number that the searches below use.
		order = OlderApp.order(server, userId, "Zhao Liu");
		// Moves the server's clock on by 3 * 3600000 ms, three hours, before any screen queries
		// it.
		server.advanceTime(3 * 3600_000L);
	}

	@Test
	public void searchAWaybillSeeItsRoutesThenFindItAndTheOrderInTheHistory() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.homeSearchButton);
		SearchActivity search = next(home, SearchActivity.class);
		type(search, R.id.delivery_id_part_1, "12");
		click(search, R.id.search);
		// A two-digit number is refused with an alert, and the search stays open for another try.
		assertEquals(search.getString(R.string.alert_invalid_delivery_id), awaitAlert());
		type(search, R.id.delivery_id_part_1, order[1]);
		click(search, R.id.search);
		MailDetailActivityOS detail = next(search, MailDetailActivityOS.class);
		ListView routes = (ListView) detail.findViewById(R.id.mail_detail_list);
		// The routes arrive from the server, so the test waits for at least three rows.
		AppBackend.await(() -> rows(routes) >= 3);
		assertTrue(((TextView) detail.findViewById(R.id.mail_detail_status)).getText().length() > 0);
		// The lookup also stores the delivery locally under its waybill number.
		assertNotNull(DeliveryResolver.getInstance(context).queryById(order[1]));

		// The history is opened from the same home screen, which stays alive underneath.
		click(home, R.id.homeSearchAll1);
		HistoryActivityOS history = next(home, HistoryActivityOS.class);
		ListView waybills = (ListView) history.findViewById(R.id.historyListView);
		AppBackend.await(() -> rows(waybills) == 1);
		// The only waybill row must be the searched one.
		assertEquals(order[1], ((HomeParser.Result.Delivery) waybills.getItemAtPosition(0)).getDeliveryId());
		waybills.performItemClick(waybills.getChildAt(0), 0, 0);
		next(history, MailDetailActivityOS.class);

		click(history, R.id.orderHistory);
		// Switching to order history replaces the list's rows, so the wait checks that the single
		// row is an order.
		AppBackend.await(() -> rows(waybills) == 1 && waybills.getItemAtPosition(0) instanceof HomeParser.Result.Order);
		waybills.performItemClick(waybills.getChildAt(0), 0, 0);
		OrderDetailActivity orderDetail = next(history, OrderDetailActivity.class);
		ListView people = (ListView) orderDetail.findViewById(R.id.orders);
		// The order detail lists two people rows.
		AppBackend.await(() -> rows(people) == 2);
	}

	@Test
	public void anUnknownWaybillShowsTheServersAnswer() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		type(search, R.id.delivery_id_part_1, "755000000000");
		click(search, R.id.search);
		MailDetailActivityOS detail = next(search, MailDetailActivityOS.class);
		// The server's message for the unknown number shows as an alert on the detail screen.
		assertEquals("No information for this waybill yet", awaitAlert());
		// Nothing is stored locally for a waybill the server does not know.
		assertEquals(null, DeliveryResolver.getInstance(context).queryById("755000000000"));
	}
}
