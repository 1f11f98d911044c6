/*
 * Checks waybill tracking against the inherited backend. It covers searching a number, its route
 * and the search history; the signed list of sent parcels; the length checks of the search; and a
 * parcel coming to the member, which gets a remark. Orders are placed through the backend, and its
 * clock is moved forward to give them route events. The route lengths asserted, 4 after three
 * hours and 3 after two, depend on how far the clock was moved.
 */
package sf.syt.cn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.cn.CnTests.app;
import static sf.syt.cn.CnTests.awaitToast;
import static sf.syt.cn.CnTests.click;
import static sf.syt.cn.CnTests.clickRow;
import static sf.syt.cn.CnTests.loggedInMember;
import static sf.syt.cn.CnTests.placedOrder;
import static sf.syt.cn.CnTests.str;
import static sf.syt.cn.CnTests.type;
import static testsupport.Screens.find;
import static testsupport.Screens.handBack;
import static testsupport.Screens.open;
import static testsupport.Screens.rows;
import static testsupport.Screens.started;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sf.syt.cn.model.bean.ComingExpressBean;
import sf.syt.cn.ui.view.ComingUnSignedExpressFragment;
import sf.syt.common.barcode.ScanActivity;
import sf.syt.common.bean.LoginUserBean;
import testsupport.AppBackend;
import testsupport.WithBackend;

/** Search a waybill, see its route, find it again in the search history; open sent parcels from their list. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest extends WithBackend {

	/**
	 * The member logged in before each test; orders are placed in its name.
	 */
	private LoginUserBean user;

	@Before
	public void setUp() {
		user = loggedInMember(server, "13800138000", "secret123");
	}

	@Test
	public void searchAWaybillSeeItsRouteAndFindItInTheHistory() {
		String waybill = placedOrder(server, user);
		// Moves the backend clock 3 × 3,600,000 + 60,000 = 10,860,000 ms ahead, so the order has
		// the four route entries checked below.
		server.advanceTime(3 * 3600_000L + 60_000L);
		ActivityController<SearchExpressActivity> screen = Robolectric.buildActivity(SearchExpressActivity.class,
				new Intent(app(), SearchExpressActivity.class)).setup();
		SearchExpressActivity search = screen.get();
		// The number is typed with a space after its first four digits, yet the started intent
		// carries it without the space.
		type(search, R.id.search_input_et, waybill.substring(0, 4) + " " + waybill.substring(4));
		click(search, R.id.search_img);
		Intent detailIntent = started(search, WaybillDetailActivity.class);
		assertEquals(waybill, detailIntent.getStringExtra("waybillNo"));

		WaybillDetailActivity detail = open(detailIntent);
		ListView route = (ListView) detail.findViewById(R.id.waybillDetailListView);
		// The loading dialog closing marks the end of the route request, so the adapter count is
		// read only after that.
		AppBackend.await(() -> !detail.getLoadingDialog().isShowing());
		assertEquals(4, route.getAdapter().getCount());
		assertEquals(waybill, ((TextView) detail.findViewById(R.id.waybill_num)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.source_city_name)).getText().length() > 0);
		assertTrue(((TextView) detail.findViewById(R.id.lastest_logistics_describe)).getText().length() > 0);

		// Cycles the search screen through stop and restart, as on returning from the detail.
		// Afterwards its history list holds the one searched waybill.
		screen.pause().stop().restart().start().resume();
		ListView history = (ListView) search.findViewById(R.id.history_listview);
		assertEquals(1, history.getAdapter().getCount());
		clickRow(history, 0);
		assertEquals(waybill, started(search, WaybillDetailActivity.class).getStringExtra("waybillNo"));

		click(search, R.id.scan_waybill_img);
		Intent scan = started(search, ScanActivity.class);
		// The scanner is told its source is "cn".
		assertEquals("cn", scan.getStringExtra("source"));
	}

	@Test
	public void firstAndSecondRowOfTheSignedSentParcelsOpenThoseParcels() {
		String older = placedOrder(server, user);
		String newer = placedOrder(server, user);
		// Eight hours ahead puts both orders in the signed list. Row 0 must be the newer one, row
		// 1 the older.
		server.advanceTime(8 * 3600_000L);
		OutExpressActivity out = open(new Intent(app(), OutExpressActivity.class));
		click(out, R.id.signed_tv);
		ListView signed = null;
		// Keeps the ListView of the SignedExpressFragment; other fragments leave `signed` as it
		// was.
		for (android.support.v4.app.Fragment f : out.getSupportFragmentManager().getFragments()) {
			signed = f instanceof sf.syt.cn.ui.view.SignedExpressFragment ? find(f.getView(), ListView.class) : signed;
		}
		// Copied into an effectively final local so the lambda below can use it.
		ListView list = signed;
		AppBackend.await(() -> rows(list) == 2);
		clickRow(list, 0);
		assertEquals(newer, started(out, WaybillDetailActivity.class).getStringExtra("waybillNo"));
		clickRow(list, 1);
		assertEquals(older, started(out, WaybillDetailActivity.class).getStringExtra("waybillNo"));
	}

	@Test
	public void searchChecksTheLengthAndAnUnknownWaybillShowsNoRoute() {
		SearchExpressActivity search = open(new Intent(app(), SearchExpressActivity.class));
		type(search, R.id.search_input_et, "12345678901");
		click(search, R.id.search_img);
		// Eleven digits give the "enter 12" toast.
		awaitToast(str(R.string.please_enter_the_waybill_number_12));
		type(search, R.id.search_input_et, "1234567890123");
		click(search, R.id.search_img);
		// Thirteen digits give the "more than 12" toast. The assertion confirms neither attempt
		// started a screen.
		awaitToast(str(R.string.input_more_than_12_characters));
		assertNull(shadowOf(search).getNextStartedActivity());

		type(search, R.id.search_input_et, "755000000000");
		click(search, R.id.search_img);
		WaybillDetailActivity detail = open(started(search, WaybillDetailActivity.class));
		AppBackend.await(() -> !detail.getLoadingDialog().isShowing());
		ListView route = (ListView) detail.findViewById(R.id.waybillDetailListView);
		// A well-formed number the backend does not know still opens the detail, but with an empty
		// route.
		assertEquals(0, route.getAdapter().getCount());
	}

	@Test
	public void aParcelComingToMeGetsARemarkAndOpensItsRoute() {
		// Two members log in: the sender's login result places the order, and the second member
		// logs in after it.
		LoginUserBean sender = loggedInMember(server, "13700137000", "secret123");
		loggedInMember(server, "13900139000", "secret123");
		String waybill = placedOrder(server, sender);
		// Two hours and one minute ahead gives the route three entries, as the detail asserts at
		// the end.
		server.advanceTime(2 * 3600_000L + 60_000L);

		ComingExpressActivity coming = open(new Intent(app(), ComingExpressActivity.class));
		ComingUnSignedExpressFragment unsigned = (ComingUnSignedExpressFragment) coming.getSupportFragmentManager()
				.findFragmentByTag("UNSIGNED");
		ListView list = find(unsigned.getView(), ListView.class);
		AppBackend.await(() -> rows(list) == 1);
		// With headers, the ListView's adapter positions start after the header views, so
		// getHeaderViewsCount() is the first parcel row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(waybill, ((TextView) row.findViewById(R.id.express_number)).getText().toString());

		// Clears earlier toasts so the remark toast below cannot be matched by an older one.
		ShadowToast.reset();
		row.findViewById(R.id.express_remark_btn).performClick();
		Intent remarkIntent = started(coming, WaybillRemarkActivity.class);
		WaybillRemarkActivity remark = open(remarkIntent);
		click(remark, R.id.head_right);
		// Saving an empty remark is refused with a toast; after text is typed, saving closes the
		// remark screen.
		awaitToast(str(R.string.please_enter_remark_content));
		type(remark, R.id.remark_et, "for my neighbour");
		click(remark, R.id.head_right);
		assertTrue(remark.isFinishing());
		// Delivers the remark screen's result to the coming-parcels screen. After that, the
		// parcel's bean in the list must hold the remark.
		handBack(coming, remarkIntent, remark);
		assertEquals("for my neighbour", ((ComingExpressBean) list.getItemAtPosition(list.getHeaderViewsCount())).remark);

		clickRow(list, 0);
		Intent detailIntent = started(coming, WaybillDetailActivity.class);
		// Opened from this list, the detail gets from "come" and shows the remark alongside the
		// route.
		assertEquals("come", detailIntent.getStringExtra("from"));
		WaybillDetailActivity detail = open(detailIntent);
		assertEquals("for my neighbour", ((TextView) detail.findViewById(R.id.remark)).getText().toString());
		AppBackend.await(() -> !detail.getLoadingDialog().isShowing());
		assertEquals(3, ((ListView) detail.findViewById(R.id.waybillDetailListView)).getAdapter().getCount());
	}
}
