package com.sf.activity;

import static com.sf.activity.OlderApp.awaitAlert;
import static com.sf.activity.OlderApp.click;
import static com.sf.activity.OlderApp.go;
import static com.sf.activity.OlderApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.db.DeliveryResolver;
import com.sf.parse.HomeParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;
import testsupport.AppBackend;

/** O4: look a waybill up on the older screens, see its routes, the history of waybills and orders. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityOSTest {
	private static final String MOBILE = "13800138022";
	private BackendServer server;
	private Context context;
	private String[] order;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		server = OlderApp.backend(context);
		OlderApp.region(context, "CN", "zh_CN");
		String userId = OlderApp.member(server, MOBILE);
		OlderApp.signIn(context, userId, MOBILE);
		order = OlderApp.order(server, userId, "Zhao Liu");
		server.advanceTime(3 * 3600_000L);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@Test
	public void searchAWaybillSeeItsRoutesThenFindItAndTheOrderInTheHistory() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.homeSearchButton);
		SearchActivity search = go(home, SearchActivity.class);
		type(search, R.id.delivery_id_part_1, "12");
		click(search, R.id.search);
		assertEquals(search.getString(R.string.alert_invalid_delivery_id), awaitAlert());
		type(search, R.id.delivery_id_part_1, order[1]);
		click(search, R.id.search);
		MailDetailActivityOS detail = go(search, MailDetailActivityOS.class);
		ListView routes = (ListView) detail.findViewById(R.id.mail_detail_list);
		AppBackend.await(() -> rows(routes) >= 3);
		assertTrue(((TextView) detail.findViewById(R.id.mail_detail_status)).getText().length() > 0);
		assertNotNull(DeliveryResolver.getInstance(context).queryById(order[1]));

		click(home, R.id.homeSearchAll1);
		HistoryActivityOS history = go(home, HistoryActivityOS.class);
		ListView waybills = (ListView) history.findViewById(R.id.historyListView);
		AppBackend.await(() -> rows(waybills) == 1);
		assertEquals(order[1], ((HomeParser.Result.Delivery) waybills.getItemAtPosition(0)).getDeliveryId());
		waybills.performItemClick(waybills.getChildAt(0), 0, 0);
		go(history, MailDetailActivityOS.class);

		click(history, R.id.orderHistory);
		AppBackend.await(() -> rows(waybills) == 1 && waybills.getItemAtPosition(0) instanceof HomeParser.Result.Order);
		waybills.performItemClick(waybills.getChildAt(0), 0, 0);
		OrderDetailActivity orderDetail = go(history, OrderDetailActivity.class);
		ListView people = (ListView) orderDetail.findViewById(R.id.orders);
		AppBackend.await(() -> rows(people) == 2);
	}

	@Test
	public void anUnknownWaybillShowsTheServersAnswer() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		type(search, R.id.delivery_id_part_1, "755000000000");
		click(search, R.id.search);
		MailDetailActivityOS detail = go(search, MailDetailActivityOS.class);
		assertEquals("No information for this waybill yet", awaitAlert());
		assertEquals(null, DeliveryResolver.getInstance(context).queryById("755000000000"));
	}
}
