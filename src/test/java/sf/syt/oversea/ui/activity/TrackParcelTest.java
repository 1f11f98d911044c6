package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.rows;
import static testsupport.Screens.start;
import static testsupport.Screens.text;
import static testsupport.Screens.toast;
import static testsupport.Screens.touch;
import static testsupport.Screens.type;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.common.barcode.ScanActivity;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.Screens;
import testsupport.WithBackend;

/** Search and scan a waybill of the oversea variant and see its route; remarks and history. */
@RunWith(RobolectricTestRunner.class)
public class TrackParcelTest extends WithBackend {

	/**
	 * Each test runs as a US user logged in by e-mail, so screens that need a login and the
	 * oversea region open directly.
	 */
	@Before
	public void setUp() {
		AppState.storeRegion(context, "US");
		Oversea.logIn(context, "tom@example.com");
	}

	@Test
	public void searchFromHomeShowsRouteTakesRemarkAndKeepsHistory() {
		String waybill = Oversea.placeOrder(context, server, null);
		server.advanceTime(3 * 3600_000L);

		SytMainActivity main = launch(SytMainActivity.class);
		View tile = main.findViewById(R.id.search_express_layout);
		touch(tile);
		// start returns the controller rather than the activity, so the search screen can be
		// paused and resumed later to refresh its history.
		ActivityController<SearchExpressActivity> searchScreen = start(main, SearchExpressActivity.class);
		SearchExpressActivity search = searchScreen.get();
		// On a fresh install the no-history view is shown.
		assertEquals(View.VISIBLE, search.findViewById(R.id.no_search_history_layout).getVisibility());

		type(search, R.id.waybill_no_et, waybill);
		// Typing groups the number in fours: for example, 123456789012 is shown as "1234 5678
		// 9012"; substring(8) takes whatever follows the eighth character.
		assertEquals(waybill.substring(0, 4) + " " + waybill.substring(4, 8) + " " + waybill.substring(8), text(search, R.id.waybill_no_et));
		click(search, R.id.confirm_search_img);
		AppBackend.await(() -> shadowOf(search).peekNextStartedActivity() != null);
		ExpressDetailActivity detail = next(search, ExpressDetailActivity.class);
		// The detail screen shows the waybill without the spaces the search field added.
		assertEquals(waybill, text(detail, R.id.waybill_no));
		ListView route = (ListView) detail.findViewById(R.id.waybillDetailListView);
		assertEquals(4, route.getAdapter().getCount());
		// The latest-logistics line must equal row 0's route message, so row 0 is the entry shown
		// as the latest.
		assertEquals(((TextView) route.getAdapter().getView(0, null, route).findViewById(R.id.route_msg)).getText().toString(),
				text(detail, R.id.lastest_logistics_describe));

		click(detail, R.id.add_remark);
		// The request code is read before the remark screen is taken, so that returnResult can
		// hand the remark's result back to detail under that code.
		int toRemark = Oversea.requestCode(detail);
		WaybillRemarkActivity remark = next(detail, WaybillRemarkActivity.class);
		// Saving an empty remark only shows the please_enter_remark_content toast.
		click(remark, R.id.head_right);
		assertEquals(remark.getString(R.string.please_enter_remark_content), toast());
		type(remark, R.id.remark_et, "birthday gift");
		click(remark, R.id.head_right);
		Oversea.returnResult(detail, toRemark, remark);
		assertEquals("birthday gift", text(detail, R.id.remark));
		// Once a remark is shown, the add-remark entry is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.add_remark).getVisibility());

		// back on the search screen the waybill is in the history; a tap shows it again, remark kept
		searchScreen.pause().resume();
		ListView history = (ListView) search.findViewById(R.id.history_listview);
		assertEquals(View.VISIBLE, history.getVisibility());
		// Exactly one history row, holding the remark saved from the detail screen.
		assertEquals(1, history.getAdapter().getCount());
		View row = history.getAdapter().getView(0, null, history);
		assertEquals("birthday gift", ((TextView) row.findViewById(R.id.remark)).getText().toString());
		history.performItemClick(row, 0, 0);
		AppBackend.await(() -> shadowOf(search).peekNextStartedActivity() != null);
		ExpressDetailActivity again = next(search, ExpressDetailActivity.class);
		assertEquals("birthday gift", text(again, R.id.remark));

		// clearing the history asks first, then empties it
		click(search, R.id.clear_all_history_layout);
		// bt_goto is the confirming button of the dialog that clear-all opened.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_goto).performClick();
		assertEquals(View.GONE, history.getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.no_search_history_layout).getVisibility());
		// The history must be empty on screen and in the ExpressCountHolder store alike.
		assertTrue(new sf.syt.oversea.model.data.ExpressCountHolder(context).queryAll().isEmpty());
	}

	/**
	 * Two searches are seeded straight into the store, then one is deleted through the screen's
	 * dialog.
	 */
	@Test
	public void deletingOneSearchKeepsTheOthers() {
		sf.syt.oversea.model.data.ExpressCountHolder store = new sf.syt.oversea.model.data.ExpressCountHolder(context);
		for (String waybill : new String[] {"111111111111", "222222222222"}) {
			sf.syt.oversea.model.bean.SearchHistoryBean searched = new sf.syt.oversea.model.bean.SearchHistoryBean();
			searched.setWaybillNo(waybill);
			searched.setSearchTime("2024-01-01 10:00:00");
			store.save(searched);
		}
		SearchExpressActivity search = Robolectric.buildActivity(SearchExpressActivity.class).setup().get();
		// showDeleteDialog is called directly with the stored entry, and the dialog's confirm
		// button is then pressed.
		search.showDeleteDialog(store.getByWaybillNo("111111111111"));
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_goto).performClick();
		assertEquals(1, store.queryAll().size());
		assertEquals("222222222222", store.queryAll().get(0).getWaybillNo());
		// Clear-all stays visible because one entry remains.
		assertEquals(View.VISIBLE, search.findViewById(R.id.clear_all_history_layout).getVisibility());
	}

	/**
	 * Checks the three ways a search fails: a short number, a number of unknown type, and an
	 * unknown waybill.
	 */
	@Test
	public void searchChecksTheNumberAndShowsEachFaultItsWay() {
		SearchExpressActivity search = Robolectric.buildActivity(SearchExpressActivity.class).setup().get();
		// Eleven digits are refused at once, with no server call, so the toast is read without
		// waiting.
		type(search, R.id.waybill_no_et, "12345678901");
		click(search, R.id.confirm_search_img);
		assertEquals(search.getString(R.string.please_enter_the_waybill_number_12), toast());

		// twelve characters that are no waybill number: the server cannot show this type (HTTP 500)
		type(search, R.id.waybill_no_et, "AB1234567890");
		click(search, R.id.confirm_search_img);
		AppBackend.await(() -> search.getString(R.string.up_mail_type_hint).equals(toast()));

		type(search, R.id.waybill_no_et, "999999999999");
		click(search, R.id.confirm_search_img);
		// An unknown twelve-digit number yields no_search_result and must open no detail screen.
		AppBackend.await(() -> search.getString(R.string.no_search_result).equals(toast()));
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	/**
	 * Scanning from the search screen decodes a waybill, opens its route and records it in the
	 * history.
	 */
	@Test
	public void scanningAWaybillOpensItsRouteAndRecordsTheSearch() {
		String waybill = Oversea.placeOrder(context, server, null);
		SearchExpressActivity search = Robolectric.buildActivity(SearchExpressActivity.class).setup().get();
		click(search, R.id.scan_layout);
		Intent toScan = shadowOf(search).getNextStartedActivity();
		assertEquals(ScanActivity.class.getName(), toScan.getComponent().getClassName());
		// The scan screen is told it was started from the oversea side.
		assertEquals("oversea", toScan.getStringExtra("source"));

		// The scan screen is built from the very intent the search screen started, so it sees the
		// source extra. It is only created, because the test calls handleDecode directly with a
		// CODE_39 result carrying the waybill.
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, toScan).create().get();
		scan.handleDecode(new Result(waybill, null, null, BarcodeFormat.CODE_39), null);
		assertTrue(scan.isFinishing());
		// A scan opens WaybillDetailActivity, whereas a typed search opens ExpressDetailActivity.
		WaybillDetailActivity detail = next(scan, WaybillDetailActivity.class);
		AppBackend.await(() -> ((TextView) detail.findViewById(R.id.lastest_logistics_describe)).getText().length() > 0);
		assertEquals(waybill, text(detail, R.id.waybill_no));
		// The scan is the only search made, so the first stored entry must be its waybill.
		assertEquals(waybill, new sf.syt.oversea.model.data.ExpressCountHolder(context).queryAll().get(0).getWaybillNo());
	}

	/**
	 * A sent parcel can be rated from the out list only after pickup, and it later moves to the
	 * signed tab.
	 */
	@Test
	public void sentParcelIsRatedFromTheOutListOnlyOncePickedUp() {
		// The first order placed is the older parcel.
		String older = Oversea.placeOrder(context, server, null);
		String waybill = Oversea.placeOrder(context, server, null);
		OutExpressActivity out = Robolectric.buildActivity(OutExpressActivity.class).setup().get();
		ListView list = ((sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView) out.getSupportFragmentManager()
				.findFragmentByTag("UNSIGNED").getView().findViewById(R.id.deleted_list_view)).getRefreshableView();
		// Both parcels are unsigned. Row 1 turns out to be the older one and the row at position 0
		// the newer one, so the list is newest first.
		AppBackend.await(() -> rows(list) == 2);
		// Positions include the header views of the pull-to-refresh list, so the header count is
		// added to the row index.
		list.performItemClick(MessagesTest.row(list, 1), list.getHeaderViewsCount() + 1, 0);
		assertEquals(older, Screens.started(out, WaybillDetailActivity.class).getStringExtra("waybillNo"));
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(waybill, ((TextView) row.findViewById(R.id.waybill_no)).getText().toString());
		list.performItemClick(row, list.getHeaderViewsCount(), 0);
		WaybillDetailActivity detail = next(out, WaybillDetailActivity.class);
		AppBackend.await(() -> detail.findViewById(R.id.evaluate_courier_layout).getVisibility() == View.VISIBLE);

		click(detail, R.id.evaluate_courier_layout);
		Intent toRate = shadowOf(detail).peekNextStartedActivity();
		// The rating intent marks the waybill as type "S"; it is kept so the rate screen can be
		// rebuilt after the clock moves.
		assertEquals("S", toRate.getStringExtra("waybill_type"));
		EvaluateCourierActivity rate = next(detail, EvaluateCourierActivity.class);
		click(rate, R.id.submit_btn);
		AppBackend.await(() -> "the parcel is not picked up yet".equals(toast()));
		assertFalse(rate.isFinishing());

		server.advanceTime(3 * 3600_000L);
		// rate is reassigned here, so the lambdas below use shown, a copy that is never
		// reassigned.
		rate = Robolectric.buildActivity(EvaluateCourierActivity.class, toRate).setup().get();
		EvaluateCourierActivity shown = rate;
		// The courier's name must have loaded before submitting, or the submit would race the
		// detail answer.
		AppBackend.await(() -> ((TextView) shown.findViewById(R.id.employeeName)).getText().length() > 0);
		click(rate, R.id.submit_btn);
		AppBackend.await(shown::isFinishing);
		assertEquals(rate.getString(R.string.submit_success), toast());

		// once signed for it moves to the out list's signed tab
		server.advanceTime(4 * 3600_000L);
		// Idling the main looper lets the tab switch finish before the SIGNED fragment is looked
		// up by its tag.
		click(out, R.id.signed_tv);
		ShadowLooper.idleMainLooper();
		ListView signed = ((sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView) out.getSupportFragmentManager()
				.findFragmentByTag("SIGNED").getView().findViewById(R.id.deleted_list_view)).getRefreshableView();
		// After seven hours in all both parcels are signed, and row 0 must be the newer waybill.
		AppBackend.await(() -> rows(signed) == 2);
		assertEquals(waybill, ((TextView) MessagesTest.row(signed, 0).findViewById(R.id.waybill_no)).getText().toString());
	}

	/**
	 * A parcel addressed to the member's mobile appears under coming, and once signed under the
	 * coming list's signed tab.
	 */
	@Test
	public void parcelForTheMemberIsInComingThenAmongTheSignedOnes() {
		// The same mobile is given to placeOrder and used for the login, so the parcel belongs to
		// the member who opens the coming list.
		String waybill = Oversea.placeOrder(context, server, "2135550177");
		Oversea.logInByMobile(context, server, "2135550177");
		server.advanceTime(3 * 3600_000L); // receivers see a parcel once it is picked up

		SytMainActivity main = launch(SytMainActivity.class);
		View tile = main.findViewById(R.id.coming_express_layout);
		touch(tile);
		ComingExpressActivity coming = next(main, ComingExpressActivity.class);
		ListView unsigned = ((sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView) coming.getSupportFragmentManager()
				.findFragmentByTag("UNSIGNED").getView().findViewById(R.id.deleted_list_view)).getRefreshableView();
		AppBackend.await(() -> rows(unsigned) == 1);
		View row = MessagesTest.row(unsigned, 0);
		assertEquals(waybill, ((TextView) row.findViewById(R.id.waybill_no)).getText().toString());
		unsigned.performItemClick(row, unsigned.getHeaderViewsCount(), 0);
		WaybillDetailActivity detail = next(coming, WaybillDetailActivity.class);
		// A detail screen opened from the coming list carries from = "come".
		assertEquals("come", detail.getIntent().getStringExtra("from"));

		server.advanceTime(4 * 3600_000L);
		click(coming, R.id.signed_tv);
		ShadowLooper.idleMainLooper();
		ListView signed = ((sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView) coming.getSupportFragmentManager()
				.findFragmentByTag("SIGNED").getView().findViewById(R.id.deleted_list_view)).getRefreshableView();
		// This member has only the one parcel, so the signed tab shows a single row.
		AppBackend.await(() -> rows(signed) == 1);
		assertEquals(waybill, ((TextView) MessagesTest.row(signed, 0).findViewById(R.id.waybill_no)).getText().toString());
	}
}
