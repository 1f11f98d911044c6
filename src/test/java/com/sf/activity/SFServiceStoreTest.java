/*
 * Robolectric tests drive the older service-store screens against the backend server that
 * WithOlderBackend supplies. Each test starts with a signed-in CN member and a set location, then
 * steps from SFServiceStore into the search, detail, my-stores, pickup-choice and booking screens.
 * A test moves to the next screen by reading the intent the current activity started and building
 * that activity from it. Server replies arrive asynchronously, so tests wait on rows or text with
 * AppBackend.await. LocationFeed and PlaceBook hold static data across tests, so tearDown clears
 * both, and the server log shows which requests were sent.
 */
package com.sf.activity;

import static com.sf.activity.OlderApp.alert;
import static com.sf.activity.OlderApp.click;
import static com.sf.activity.OlderApp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationFeed;
import com.amap.api.services.core.PlaceBook;
import com.sf.parse.ChangeWayBillHKOSParser;
import com.sf.parse.SFStoreListParser;
import com.sf.parse.SearchStoreOSHKParser;
import com.sf.wheelview.WheelView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppBackend;
import testsupport.Screens;
import testsupport.WithOlderBackend;

/** The older screens' service stores: near stores, a store's page, following it, my stores. */
@RunWith(RobolectricTestRunner.class)
public class SFServiceStoreTest extends WithOlderBackend {
	/**
	 * The member signs in with this number, and the address-book test reuses it as the contact's
	 * phone.
	 */
	private static final String MOBILE = "13800138044";
	/**
	 * Comes from the sign-in in setUp. It is needed wherever the server is seeded for this member,
	 * such as addresses and followed stores.
	 */
	private String userId;

	@Before
	public void setUp() {
		// Sets region CN and language zh_CN, the setting under which the Chinese area texts below
		// are expected.
		OlderApp.region(context, "CN", "zh_CN");
		userId = OlderApp.signedInMember(server, context, MOBILE);
		// Every screen built in a test reads this location. The nearest-store checks expect
		// ST755001 first for this point.
		LocationFeed.set(22.5400, 113.9500, "755");
	}

	@After
	public void tearDown() {
		// Both feeds are static, so a location or place left here would carry into the next test.
		LocationFeed.clear();
		PlaceBook.clear();
	}

	@Test
	public void anAreaSearchListsTheStoresNearThePlace() {
		// the map service knows the road the user types
		PlaceBook.add(new PlaceBook.Place("Hongqiao Road", 31.195, 121.437).city("上海市").district("徐汇区"));
		// setup() takes the activity through create, start and resume, so its first requests are
		// already under way.
		SFServiceStore stores = Robolectric.buildActivity(SFServiceStore.class).setup().get();
		// The left bar button starts the store search, and next returns the SFStoreSearchActivity
		// it started.
		click(stores, R.id.btn_bar_left);
		SFStoreSearchActivity search = next(stores, SFStoreSearchActivity.class);
		// A tap on the area button with no wheel turned fills it with the picker's current place
		// as province/city/district.
		click(search, R.id.btn_pro_city);
		assertEquals("上海市/上海市/徐汇区", text(search, R.id.btn_pro_city));
		type(search, R.id.et_search_text, "Hongqiao Road");
		// The search resolves the typed road through PlaceBook, which supplies its coordinates and
		// the Xuhui district added above.
		click(search, R.id.btn_search);
		ListView found = (ListView) search.findViewById(R.id.lv_store);
		// Rows come back asynchronously, so the test polls until at least one is shown before it
		// reads the first item.
		AppBackend.await(() -> rows(found) > 0);
		assertEquals("ST021002", ((SFStoreListParser.Result.Store) found.getItemAtPosition(0)).getStoreId());
	}

	@Test
	public void anAddressPickedFromTheAddressBookSetsTheAreaByItsNames() {
		// Seeds one type "0" address in Nanshan for this member, so the sender list opened below
		// has a row to pick.
		OlderApp.address(server, userId, "0", "Zhang San", MOBILE, OlderApp.NANSHAN, "Keji Road 1");
		SFServiceStore stores = Robolectric.buildActivity(SFServiceStore.class).setup().get();
		click(stores, R.id.btn_bar_left);
		SFStoreSearchActivity search = next(stores, SFStoreSearchActivity.class);
		click(search, R.id.btn_address_book);
		// The address book is opened for a result, and this intent is kept so the result can be
		// handed back to the search later.
		Intent toBook = shadowOf(search).getNextStartedActivityForResult().intent;
		AddressBookActivity book = Screens.open(toBook);
		click(book, R.id.ll_sender_address_book);
		Intent pick = shadowOf(book).getNextStartedActivityForResult().intent;
		// The sender list is reached by an implicit intent. Its component is resolved through the
		// package manager, as the system would resolve it, before the activity is built.
		SenderListActivity senders = Screens.open(new Intent(pick).setComponent(
				context.getPackageManager().resolveActivity(pick, 0).activityInfo.getComponentName()));
		ListView people = (ListView) senders.findViewById(R.id.people);
		AppBackend.await(() -> rows(people) > 0);
		// Tapping the first row picks the seeded sender and ends the list with that address as its
		// result.
		people.performItemClick(people.getChildAt(0), 0, 0);
		// Results are handed back innermost first, so the book has the sender before it passes the
		// address on to the search.
		Screens.handBack(book, pick, senders);
		Screens.handBack(search, toBook, book);
		// The area comes from the address's names, so the Nanshan address shows its province, city
		// and district.
		assertEquals("广东省/深圳市/南山区", text(search, R.id.btn_pro_city));
		// Lets the server settle before the test ends.
		AppBackend.awaitQuiet(server);
	}

	@Test
	public void turningTheHongKongMacauTaiwanWheelOfTheAreaPickerPicksThatPlace() {
		SFServiceStore stores = Robolectric.buildActivity(SFServiceStore.class).setup().get();
		click(stores, R.id.btn_bar_left);
		SFStoreSearchActivity search = next(stores, SFStoreSearchActivity.class);
		click(search, R.id.btn_pro_city);
		// The area picker is shown as a popup window, and its wheels live in the content view.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) picker.findViewById(R.id.center_left)).setCurrentItem(2);
		// The wheel's change is posted to the main looper, and idling it lets the picker write the
		// new area into the button.
		ShadowLooper.idleMainLooper();
		// Hong Kong and its first district (in the table's name order)
		assertEquals("香港", text(search, R.id.btn_pro_city).split("/")[0]);
	}

	@Test
	public void theNearestStoreFollowedShowsAmongMyStores() {
		SFServiceStore stores = Robolectric.buildActivity(SFServiceStore.class).setup().get();
		ListView near = (ListView) stores.findViewById(R.id.lv_store_near);
		// The near list fills from a reply, so the test waits for a row before it reads the
		// nearest store.
		AppBackend.await(() -> rows(near) > 0);
		SFStoreListParser.Result.Store nearest = (SFStoreListParser.Result.Store) near.getItemAtPosition(0);
		assertEquals("ST755001", nearest.getStoreId());

		near.performItemClick(near.getChildAt(0), 0, 0);
		SFStoreDetailActivity detail = next(stores, SFStoreDetailActivity.class);
		TextView followers = (TextView) detail.findViewById(R.id.tv_attention);
		// The follower count is filled from the detail reply, so the test waits for it before it
		// takes a snapshot.
		AppBackend.await(() -> followers.getText().length() > 0);
		// Keeps the text from before following, so the wait below ends only when the follow reply
		// has changed it on the screen.
		String before = followers.getText().toString();
		click(detail, R.id.btn_bar_right);
		AppBackend.await(() -> !before.equals(followers.getText().toString()));
		// Confirms that the follow was sent for this store, not only shown.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("store/storeinfo/attention") && l.contains("ST755001")));

		// A fresh SFServiceStore loads its followed list anew, which should now hold exactly the
		// one store followed.
		stores = Robolectric.buildActivity(SFServiceStore.class).setup().get();
		ListView followed = (ListView) stores.findViewById(R.id.lv_store_attention);
		AppBackend.await(() -> rows(followed) == 1);
		click(stores, R.id.ll_attention_all);
		SFMyStoreActivity mine = next(stores, SFMyStoreActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.listview);
		// My stores loads asynchronously, and exactly one row must appear for the single follow.
		AppBackend.await(() -> rows(list) == 1);
		assertEquals("ST755001", ((SFStoreListParser.Result.Store) list.getItemAtPosition(0)).getStoreId());
	}

	@Test
	public void scrollingToTheEndOfMyStoresLoadsMoreWithoutJumpingBackToTheTop() {
		// more stores followed than the stand-in's page of 10
		for (String id : new String[] { "ST755001", "ST755002", "ST755003", "ST755004", "ST020001", "ST020002",
				"ST010001", "ST010002", "ST021001", "ST021002", "ST852001", "ST852002" }) {
			// Follows twelve stores directly on the server with type "0", more than one page of
			// 10, so my stores must load a second page.
			OlderApp.post(server, "store/storeinfo/attention", null, "user_id", userId, "store_id", id, "type", "0");
		}
		SFServiceStore stores = Robolectric.buildActivity(SFServiceStore.class).setup().get();
		// With twelve followed, the store screen's followed list shows two rows. Waiting for them
		// shows the follows were read before my stores is opened.
		AppBackend.await(() -> rows((ListView) stores.findViewById(R.id.lv_store_attention)) == 2);
		click(stores, R.id.ll_attention_all);
		SFMyStoreActivity mine = next(stores, SFMyStoreActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.listview);
		// The first page holds ten rows.
		assertEquals(10, rows(list));
		// the finger drags the list up and rests before it lets go, until the last store shows
		for (int swipe = 0; swipe < 10 && list.getLastVisiblePosition() < 9; swipe++) {
			long t = SystemClock.uptimeMillis();
			// Starts 5 px above the list's bottom edge. The moves step up 20 px at a time while y
			// stays above 5.
			int bottom = list.getHeight() - 5;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, bottom, 0));
			for (int y = bottom - 20; y > 5; y -= 20) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y, 0));
			}
			// The finger lifts 1000 ms after the last move at the same y. The list sees a resting
			// finger with no speed, so it does not fling.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 5, 0));
			// Runs the queued scroll work, which includes the load of the next page once the end
			// is reached.
			ShadowLooper.idleMainLooper();
		}
		// The second page adds the remaining two stores to the ten.
		AppBackend.await(() -> rows(list) == 12);
		// If appending the page had reset the list to its top, position 9 would be out of view.
		// The check accepts any view of the list that still includes it.
		assertTrue("the list went back to its top", list.getFirstVisiblePosition() <= 9 && list.getLastVisiblePosition() >= 9);
	}

	@Test
	public void aSearchWordWithASpaceFindsTheStoreToPickAParcelUpAt() {
		ChangeWayBillHKOSParser.WayBill bill = new ChangeWayBillHKOSParser.WayBill();
		bill.setWaybillNo("755123456789");
		// The waybill goes in as the "WayBill" extra, which the screen reads when it is created.
		SFChooseStoreReceiveOSActivity choose = Robolectric.buildActivity(SFChooseStoreReceiveOSActivity.class,
				new Intent(context, SFChooseStoreReceiveOSActivity.class).putExtra("WayBill", bill)).setup().get();
		ListView found = (ListView) choose.findViewById(R.id.lv_store);
		// Three stores are listed before any search word is given.
		AppBackend.await(() -> Screens.rows(found) == 3);
		type(choose, R.id.et_search_content, "Mong Kok");
		click(choose, R.id.btn_search);
		// Also ends on an alert, so a failed search stops the wait at once, and the next line
		// reports it instead of timing out.
		AppBackend.await(() -> Screens.rows(found) == 1 || alert() != null);
		assertNull(alert());
		// The search word reaches the server whole, space included, as the condition field.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("api/hk/storeinfo") && l.contains("\"condition\":\"Mong Kok\"")));
		assertEquals("ST852002", ((SearchStoreOSHKParser.StoreInfo) found.getItemAtPosition(1)).getId());
	}

	@Test
	public void aNoticedParcelsStoreOffersToPickItUpThere() {
		SFServiceStore stores = Robolectric.buildActivity(SFServiceStore.class).setup().get();
		ListView near = (ListView) stores.findViewById(R.id.lv_store_near);
		AppBackend.await(() -> rows(near) > 0);
		// Opens the store detail as a notice would: with the nearest store and FORWARD set to 1.
		Intent notice = new Intent(context, SFStoreDetailActivity.class)
				.putExtra(SFStoreDetailActivity.STORE, (SFStoreListParser.Result.Store) near.getItemAtPosition(0))
				.putExtra(SFStoreDetailActivity.FORWARD, 1);
		SFStoreDetailActivity detail = Robolectric.buildActivity(SFStoreDetailActivity.class, notice).setup().get();
		click(detail, R.id.buttom_btn);
		// With FORWARD 1, the bottom button opens a popup window that offers the pickup.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void anIncomingParcelIsBookedForTheChosenTimeOfDay() {
		// Creates an order from another member to the receiver Sun Qi, and order[1] is its waybill
		// number.
		String[] order = OlderApp.order(server, OlderApp.member(server, "13800138045"), "Sun Qi");
		// Switches the signed-in member before the booking screen is built.
		OlderApp.signedInMember(server, context, "13600000000");
		ChangeWayBillHKOSParser.WayBill bill = new ChangeWayBillHKOSParser.WayBill();
		bill.setWaybillNo(order[1]);
		bill.setType("1");
		SFChooseStoreOSBookTimeActivity book = Robolectric.buildActivity(SFChooseStoreOSBookTimeActivity.class,
				new Intent(context, SFChooseStoreOSBookTimeActivity.class).putExtra("WayBill", bill)).setup().get();
		// Afternoon is the time of day chosen here.
		click(book, R.id.rb_afternoon);
		click(book, R.id.btn_sure);
		// The booking is sent asynchronously, so the test waits for the screen to finish before it
		// reads its result.
		AppBackend.await(() -> book.isFinishing());
		ChangeWayBillHKOSParser.WayBill booked = (ChangeWayBillHKOSParser.WayBill) shadowOf(book).getResultIntent()
				.getSerializableExtra("WayBill");
		// The afternoon choice comes back as value "2" on the returned waybill.
		assertEquals("2", booked.getValue());
	}

	/**
	 * The nearest store as the home screen shows it: SFServiceStore's own banner, once its timer turns it, flings for
	 * ever on Robolectric's stopped clock, so a minute cannot be run there.
	 */
	@Test
	public void aRefreshThatGetsNoFixWithinAMinuteSaysTheLocationWasNotFoundAfterAnEarlierFix() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The first refresh has the location from setUp, so the stance text ends in the distance
		// unit once a store is found.
		click(home, R.id.homeRightButton);
		AppBackend.await(() -> text(home, R.id.near_store_stance_textview).endsWith(home.getString(R.string.home_near_finding_unit)));
		AppBackend.awaitQuiet(server);
		// no fix comes for the next refresh
		LocationFeed.clear();
		click(home, R.id.homeRightButton);
		assertEquals(home.getString(R.string.home_near_finding_location), text(home, R.id.near_store_stance_textview));
		// Moves the main looper's clock a full minute ahead, so the refresh's timeout fires
		// without a real wait.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals(home.getString(R.string.home_near_no_found_location), text(home, R.id.near_store_stance_textview));
	}
}
