/*
 * Drives the home-delivery tracking screens end to end on a Robolectric runtime. Before each test
 * the region is set to HK and one picked-up parcel's waybill number is kept in waybillNo. Each
 * test starts from a screen and follows the intents it fires with next or started, or builds the
 * target activity from that intent. Server answers arrive asynchronously, so every step that needs
 * one first waits with AppBackend.await. Remarks and search history saved by one screen are read
 * back by new activity instances.
 */
package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import static testsupport.Screens.text;
import static testsupport.Screens.toast;
import static testsupport.Screens.touch;
import static testsupport.Screens.type;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sf.syt.common.barcode.ScanActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.hmt.model.db.ExpressDataModel;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.Scanner;
import testsupport.WithBackend;

/** Search a waybill, see its route, remark it, find it again in the history. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest extends WithBackend {

	/**
	 * Waybill number of the parcel made in setUp; each test searches, scans or lists this number.
	 */
	private String waybillNo;

	@Before
	public void setUp() {
		// The region must be stored before the parcel is made and any screen is launched, so both
		// run under the HK settings.
		AppState.storeRegion(context, "HK");
		waybillNo = Hmt.pickedUpParcel(context, server);
	}

	@Test
	public void searchAWaybillSeeItsRouteAndRemarkIt() {
		// With no searches made yet, the search screen opens on its empty-history layout.
		SytMainActivity main = launch(SytMainActivity.class);
		touch(main.findViewById(R.id.search_express_layout));
		SearchExpressActivity search = next(main, SearchExpressActivity.class);
		assertEquals(View.VISIBLE, search.findViewById(R.id.no_search_history_layout).getVisibility());
		// The number is typed with a space after its fourth character; the detail screen must
		// still show the number without the space.
		type(search, R.id.waybill_no_et, waybillNo.substring(0, 4) + " " + waybillNo.substring(4));
		click(search, R.id.confirm_search_img);
		// The search query answers asynchronously, so next is only called once the search screen
		// has started an activity.
		AppBackend.await(() -> shadowOf(search).peekNextStartedActivity() != null);
		WaybillDetailActivity detail = next(search, WaybillDetailActivity.class);
		assertEquals(waybillNo, text(detail, R.id.waybill_no));
		ListView routes = (ListView) detail.findViewById(R.id.waybillDetailListView);
		// Three route entries are expected; the last one, at index 2, is the one shown as the
		// latest logistics line.
		assertEquals(3, routes.getAdapter().getCount());
		assertEquals(detail.routes.get(2).getRouteMsg(), text(detail, R.id.lastest_logistics_describe));

		click(detail, R.id.add_remark);
		// nextForResult keeps the intent the detail screen started for a result, so the remark
		// screen can be built from it and its result handed back.
		ShadowActivity.IntentForResult edit = Hmt.nextForResult(detail, WaybillRemarkActivity.class);
		WaybillRemarkActivity remark = Robolectric.buildActivity(WaybillRemarkActivity.class, edit.intent).setup().get();
		// Saving before anything is typed is refused with a toast and does not close the screen.
		click(remark, R.id.head_right);
		assertEquals(context.getString(R.string.please_enter_remark_content), toast());
		type(remark, R.id.remark_et, "for mum");
		click(remark, R.id.head_right);
		assertTrue(remark.isFinishing());
		// handBack gives the remark screen's result to the detail screen, which then shows the new
		// remark.
		handBack(detail, edit.intent, remark);
		assertEquals("for mum", text(detail, R.id.remark));

		// the search screen lists it; a tap asks the server again
		SearchExpressActivity again = Robolectric.buildActivity(SearchExpressActivity.class).setup().get();
		// A freshly built search screen reads the history the first search saved, together with
		// the remark added on the detail screen.
		ListView history = (ListView) again.findViewById(R.id.history_listview);
		assertEquals(1, again.historyList.size());
		assertEquals("for mum", again.historyList.get(0).getRemarkContent());
		clickItem(history, 0);
		AppBackend.await(() -> shadowOf(again).peekNextStartedActivity() != null);
		Intent shown = started(again, WaybillDetailActivity.class);
		// Opening from history sets the "type" extra to 2; the 0 passed here is only the fallback
		// for a missing extra.
		assertEquals(2, shown.getIntExtra("type", 0));
	}

	@Test
	public void sentParcelsListTheWaybillAndItsCourierIsRated() {
		// A second order is placed for the logged-in member, so the sent list holds two waybills.
		String newer = server.waybillOf(Hmt.placeOrder(context, sf.syt.common.util.tools.UserUtils.getLoginUser(context).getMemNo()));
		SytMainActivity main = launch(SytMainActivity.class);
		touch(main.findViewById(R.id.out_express_layout));
		OutExpressActivity out = next(main, OutExpressActivity.class);
		ListView rows = find(out.getSupportFragmentManager().findFragmentByTag("UNSIGNED").getView(), ListView.class);
		// Both rows load asynchronously; the test goes on only when the list shows exactly two.
		AppBackend.await(() -> rows(rows) == 2);
		// a volume key keeps the list open (only Back closes it)
		out.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(out.isFinishing());
		// Row positions are offset by the header count. The first data row must open the newer
		// waybill and the second the one from setUp.
		Hmt.tapRow(rows, rows.getHeaderViewsCount());
		assertEquals(newer, started(out, WaybillDetailActivity.class).getStringExtra("waybillNo"));
		Hmt.tapRow(rows, rows.getHeaderViewsCount() + 1);
		Intent open = started(out, WaybillDetailActivity.class);
		assertEquals(waybillNo, open.getStringExtra("waybillNo"));
		// The "from" extra tells the detail screen it was opened from the sent list.
		assertEquals("out", open.getStringExtra("from"));

		WaybillDetailActivity detail = Robolectric.buildActivity(WaybillDetailActivity.class, open).setup().get();
		// The detail screen built from that intent loads its routes itself; the courier rating row
		// is checked only once all three have arrived.
		AppBackend.await(() -> detail.routes.size() == 3);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.evaluate_courier_layout).getVisibility());
		click(detail, R.id.evaluate_courier_layout);
		EvaluateCourierActivity rate = next(detail, EvaluateCourierActivity.class);
		// The courier number arrives asynchronously after the rating screen opens, and the screen
		// then shows it.
		AppBackend.await(() -> rate.courierNo != null);
		assertEquals(rate.courierNo, text(rate, R.id.employeeCodeValue));
		click(rate, R.id.submit_btn);
		// Submitting closes the rating screen only after the server accepts it, followed by the
		// success toast.
		AppBackend.await(() -> rate.isFinishing());
		assertEquals(context.getString(R.string.evaluate_success), toast());
	}

	@Test
	public void theSentListStillListsAndCountsAfterThePhoneTurns() {
		org.robolectric.android.controller.ActivityController<OutExpressActivity> out =
				Robolectric.buildActivity(OutExpressActivity.class).setup();
		// recreate destroys and rebuilds the activity as a configuration change would, so the
		// fragment and its list are looked up again on the new instance.
		out.recreate();
		ListView rows = find(out.get().getSupportFragmentManager().findFragmentByTag("UNSIGNED").getView(), ListView.class);
		AppBackend.await(() -> rows(rows) == 1);
		// Besides the row, the tab label must show the count, e.g. the unsigned text followed by
		// "(1)".
		assertEquals(context.getString(R.string.unsigned) + "(1)", out.get().unsignedView.getText().toString());
	}

	@Test
	public void parcelsSentToTheMemberAreListedUntilSigned() {
		// another member sends a parcel to this member's mobile
		LoginUserBean me = sf.syt.common.util.tools.UserUtils.getLoginUser(context);
		// Logging in as another member switches the stored user, so that member can place an order
		// addressed to this member's mobile.
		LoginUserBean friend = Hmt.logIn(context, server, "59876543");
		String coming = server.waybillOf(Hmt.placeOrder(context, friend.getMemNo(), me.getMobile()));
		// The original user must be stored again before any screen is launched, or the received
		// list would belong to the other member.
		sf.syt.common.util.tools.UserUtils.saveLoginUser(context, me);
		// Moves the server clock forward by 2 × 3,600,000 + 60,000 ms, that is two hours and one
		// minute.
		server.advanceTime(2 * 3600_000L + 60_000L);

		SytMainActivity main = launch(SytMainActivity.class);
		touch(main.findViewById(R.id.coming_express_layout));
		ComingExpressActivity mine = next(main, ComingExpressActivity.class);
		ListView unsigned = find(mine.getSupportFragmentManager().findFragmentByTag("UNSIGNED").getView(), ListView.class);
		AppBackend.await(() -> rows(unsigned) == 1);
		// still on its way, not waiting at a store: no pickup deadline
		View row = unsigned.getAdapter().getView(unsigned.getHeaderViewsCount(), null, unsigned);
		assertEquals(View.GONE, row.findViewById(R.id.remaining_time_tv).getVisibility());
		clickItem(unsigned, unsigned.getHeaderViewsCount());
		Intent open = started(mine, WaybillDetailActivity.class);
		assertEquals(coming, open.getStringExtra("waybillNo"));
		// "come" marks the detail screen as opened from the received list.
		assertEquals("come", open.getStringExtra("from"));

		// delivered and signed: it moves to the signed tab
		server.advanceTime(5 * 3600_000L);
		click(mine, R.id.signed_tv);
		// Idling the main looper lets the tab switch attach the SIGNED fragment before it is
		// looked up by tag.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		ListView signed = find(mine.getSupportFragmentManager().findFragmentByTag("SIGNED").getView(), ListView.class);
		AppBackend.await(() -> rows(signed) == 1);
	}

	@Test
	public void homeSearchBoxChecksAndOpensTheRoute() {
		SytMainActivity main = launch(SytMainActivity.class);
		// Five digits are too short and draw the twelve-digit prompt; the known number with an
		// extra 9 draws the too-long message.
		type(main, R.id.search_input_et, "12345");
		click(main, R.id.search_img);
		assertEquals(context.getString(R.string.please_enter_the_waybill_number_12), toast());
		type(main, R.id.search_input_et, waybillNo + "9");
		click(main, R.id.search_img);
		assertEquals(context.getString(R.string.input_more_than_12_characters), toast());
		type(main, R.id.search_input_et, waybillNo);
		click(main, R.id.search_img);
		// Only the exact number gets past the checks and opens the detail screen.
		WaybillDetailActivity detail = next(main, WaybillDetailActivity.class);
		AppBackend.await(() -> detail.routes.size() == 3);
		assertEquals(detail.routes.get(2).getRouteMsg(), text(detail, R.id.lastest_logistics_describe));
		// the search history keeps the status the query found
		assertTrue(detail.waybillStatus.length() > 0);
		// The status the query returned must also be written to the saved search record for this
		// waybill.
		assertEquals(detail.waybillStatus, new ExpressDataModel(context).findByWaybillNo(waybillNo).getWaybillStatus());
	}

	@Test
	public void scanningAWaybillOpensItsRoute() {
		// on silent the scanner only vibrates
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		SytMainActivity main = launch(SytMainActivity.class);
		click(main, R.id.scan_img);
		Intent scan = started(main, ScanActivity.class);
		// The scan intent carries "hmt" as its source.
		assertEquals("hmt", scan.getStringExtra("source"));
		ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan).setup().get();
		// The preview is given a barcode that holds the picked-up waybill number; the scan screen
		// then opens that waybill's detail.
		Scanner.showBarcode(Scanner.preview(scanner), waybillNo);
		AppBackend.await(() -> shadowOf(scanner).peekNextStartedActivity() != null);
		WaybillDetailActivity detail = next(scanner, WaybillDetailActivity.class);
		assertEquals(waybillNo, text(detail, R.id.waybill_no));
		AppBackend.await(() -> detail.routes.size() == 3);
	}

	@Test
	public void searchScreenChecksAndFaults() {
		// An empty field and an eleven-digit number both get the twelve-digit prompt without a
		// server call.
		SearchExpressActivity search = Robolectric.buildActivity(SearchExpressActivity.class).setup().get();
		click(search, R.id.confirm_search_img);
		assertEquals(context.getString(R.string.please_enter_the_waybill_number_12), toast());
		type(search, R.id.waybill_no_et, "12345678901");
		click(search, R.id.confirm_search_img);
		assertEquals(context.getString(R.string.please_enter_the_waybill_number_12), toast());
		// twelve digits nobody shipped: not found, nothing opens
		type(search, R.id.waybill_no_et, waybillNo.equals("999999999999") ? "999999999998" : "999999999999");
		click(search, R.id.confirm_search_img);
		AppBackend.await(() -> context.getString(R.string.no_search_result).equals(toast()));
		assertFalse(search.isFinishing());
		// A search with no result neither closes the screen nor adds a history entry.
		assertTrue(search.historyList.isEmpty());
	}
}
