/*
 * Tests cover the service-store screens: the list of near stores, the store detail with follow and
 * praise, the stores on the map, the search for an area's stores, loading a second page of
 * results, and the login check on following. setUp logs a user in and places the phone at LAT/LNG,
 * so the near-store queries start from that point and "Mong Kok Service Store" comes first.
 * Following and praising change state on the server. Later screens, such as the resumed list and
 * the followed-stores list on the My tab, are expected to show that change. Server-backed lists
 * are polled with AppBackend.await before any tap.
 */
package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sf.syt.hmt.ui.activity.Hmt.clickItem;
import static testsupport.Screens.click;
import static testsupport.Screens.find;
import static testsupport.Screens.handBack;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.open;
import static testsupport.Screens.rows;
import static testsupport.Screens.started;
import static testsupport.Screens.tab;
import static testsupport.Screens.text;
import static testsupport.Screens.toast;
import static testsupport.Screens.type;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PlaceBook;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.PullListView;
import sf.syt.common.widget.RegionCountrySelectActivity;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** Near stores in a list and on the map, follow and praise one, search stores of an area. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest extends WithBackend {

	/** Nathan Road, Mong Kok. */
	private static final double LAT = 22.3193, LNG = 114.1694;

	@Before
	public void setUp() {
		AppState.storeRegion(context, "HK");
		Hmt.logIn(context, server, "51234567");
		// The position every near-store query in these tests starts from.
		Hmt.locate(context, LAT, LNG);
	}

	@Test
	public void nearStoresFollowOneAndSeeThemOnTheMap() {
		SytMainActivity main = launch(SytMainActivity.class);
		click(main, R.id.near_store_amount);
		// The list screen is built through an ActivityController that the test keeps, so it can
		// later pause and resume the same instance.
		Intent chooseIntent = started(main, ChooseServiceStoreActivity.class);
		ActivityController<ChooseServiceStoreActivity> chooseScreen = Robolectric.buildActivity(ChooseServiceStoreActivity.class,
				chooseIntent).setup();
		ChooseServiceStoreActivity choose = chooseScreen.get();
		// nearStores fills from a server reply, so the test waits for it before reading index 0.
		AppBackend.await(() -> !choose.nearStores.isEmpty());
		assertEquals("Mong Kok Service Store", choose.nearStores.get(0).getStoreName());
		// Nothing is followed yet, so the followed list starts empty.
		assertTrue(choose.attentionStores.isEmpty());

		ListView near = (ListView) choose.findViewById(R.id.near_listview);
		int first = near.getHeaderViewsCount();
		clickItem(near, first);
		StoreDetailActivity detail = next(choose, StoreDetailActivity.class);
		AppBackend.await(() -> "Mong Kok Service Store".equals(text(detail, R.id.store_name)));
		click(detail, R.id.attention_layout);
		// Following is confirmed once the status text equals the "attention" string after the
		// server replies.
		AppBackend.await(() -> context.getString(R.string.attention).equals(text(detail, R.id.attention_status)));
		// The praise count read before tapping is compared at the end with praises + 1 on a second
		// detail screen.
		int praises = Integer.parseInt(text(detail, R.id.praise_number));
		click(detail, R.id.praise_layout);
		// A commentStatus of "1" on the loaded storeInfo marks the praise as recorded.
		AppBackend.await(() -> "1".equals(detail.storeInfo.getCommentStatus()));

		// back on the list the followed store is listed first
		chooseScreen.pause().resume();
		AppBackend.await(() -> choose.attentionStores.size() == 1);
		assertEquals("Mong Kok Service Store", choose.attentionStores.get(0).getStoreName());

		// the map marks the near stores; a marker shows its store
		click(choose, R.id.head_right);
		SFNearServiceStoreActivity map = next(choose, SFNearServiceStoreActivity.class);
		// The map fragment's GoogleMap must carry one marker per near store. Tapping marker 1
		// shows the store at index 1 of nearStores, so markers are expected in list order.
		GoogleMap google = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.service_store_map)).getMap();
		assertEquals(choose.nearStores.size(), google.getMapScreenMarkers().size());
		google.performMarkerClick(google.getMapScreenMarkers().get(1));
		assertEquals(choose.nearStores.get(1).getStoreName(),
				((TextView) map.findViewById(R.id.store_info_layout).findViewById(R.id.store_name)).getText().toString());

		// my followed stores (my tab) open the same detail
		SytMainActivity again = Robolectric.buildActivity(SytMainActivity.class).setup().get();
		tab(again, 2);
		click(again, R.id.my_attention_service_store_layout);
		MyAttentionStoreActivity mine = next(again, MyAttentionStoreActivity.class);
		ListView rows = find(mine.findViewById(R.id.attention_service_store_listview), ListView.class);
		AppBackend.await(() -> rows(rows) == 1);
		clickItem(rows, rows.getHeaderViewsCount());
		StoreDetailActivity same = next(mine, StoreDetailActivity.class);
		AppBackend.await(() -> "Mong Kok Service Store".equals(text(same, R.id.store_name)));
		assertEquals(context.getString(R.string.attention), text(same, R.id.attention_status));
		// The praise made on the first detail screen shows here as one more than the count read
		// before.
		assertEquals(praises + 1, Integer.parseInt(text(same, R.id.praise_number)));
	}

	@Test
	public void storeDetailShowsTheStoreOnTheMap() {
		SytMainActivity main = launch(SytMainActivity.class);
		click(main, R.id.near_store_amount);
		ChooseServiceStoreActivity choose = next(main, ChooseServiceStoreActivity.class);
		AppBackend.await(() -> !choose.nearStores.isEmpty());
		ListView near = (ListView) choose.findViewById(R.id.near_listview);
		clickItem(near, near.getHeaderViewsCount());
		StoreDetailActivity detail = next(choose, StoreDetailActivity.class);
		// The detail waits for storeInfo because the marker check below compares against its
		// latitude.
		AppBackend.await(() -> detail.storeInfo != null);

		click(detail, R.id.location_tv);
		ServiceStoreListMapActivity onMap = next(detail, ServiceStoreListMapActivity.class);
		GoogleMap storeMap = ((SupportMapFragment) onMap.getSupportFragmentManager().findFragmentById(R.id.service_store_list_map))
				.getMap();
		// The map from the detail shows exactly one marker, placed at the store's parsed latitude
		// to within 1e-6.
		assertEquals(1, storeMap.getMapScreenMarkers().size());
		assertEquals(Double.parseDouble(detail.storeInfo.getLatitude()),
				storeMap.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);

		// (the way there, RouteActivity, asks Google's directions service on the internet: not run here)
	}

	@Test
	public void searchTheStoresOfAnArea() {
		// the map service knows the street the user types
		PlaceBook.add(new PlaceBook.Place("Nathan Road", LAT, LNG).country("HK").city("Kowloon").cityCode("HK02"));
		// Regions are loaded so that the area picker opened below has its lists.
		AppBackend.loadRegions(context);
		SytMainActivity main = launch(SytMainActivity.class);
		click(main, R.id.near_store_amount);
		ChooseServiceStoreActivity choose = next(main, ChooseServiceStoreActivity.class);
		click(choose, R.id.head_img);
		SearchServiceStoreActivity search = next(choose, SearchServiceStoreActivity.class);
		// no area yet: nothing is searched
		type(search, R.id.enter_keyword_et, "Nathan Road");
		click(search, R.id.confirm_search_img);

		// The area picker is opened for a result. Tapping Hong Kong should leave 3 entries in the
		// grid, and Kowloon should leave 2. Yau Tsim Mong is then picked, and handBack returns the
		// choice to the search screen.
		click(search, R.id.area_layout);
		ShadowActivity.IntentForResult pick = Hmt.nextForResult(search, RegionCountrySelectActivity.class);
		RegionCountrySelectActivity select = Robolectric.buildActivity(RegionCountrySelectActivity.class, pick.intent).setup().get();
		click(select, R.id.tab_two);
		AdapterView<?> grid = (AdapterView<?>) select.findViewById(R.id.hmt_gridview);
		clickItem(grid, "Hong Kong");
		AppBackend.await(() -> grid.getAdapter().getCount() == 3);
		clickItem(grid, "Kowloon");
		AppBackend.await(() -> grid.getAdapter().getCount() == 2);
		clickItem(grid, "Yau Tsim Mong");
		handBack(search, pick.intent, select);

		// The same keyword is searched again, now with an area set, and its first result must open
		// the Mong Kok store.
		click(search, R.id.confirm_search_img);
		ListView results = find(search.findViewById(R.id.search_service_store_result_lv), ListView.class);
		AppBackend.await(() -> rows(results) > 0);
		clickItem(results, results.getHeaderViewsCount());
		StoreDetailActivity detail = next(search, StoreDetailActivity.class);
		AppBackend.await(() -> "Mong Kok Service Store".equals(text(detail, R.id.store_name)));
	}

	@Test
	public void nearResultsLoadTheNextPageWhenScrolledToTheirEnd() {
		// no screen starts this list (nor the hmt combination query that would): opened with a search near the phone
		SearchServiceStoreResultActivity results = open(new Intent(context, SearchServiceStoreResultActivity.class)
				.putExtra("source", "sourceByNear").putExtra("latitude", LAT).putExtra("longitude", LNG));
		PullListView list = results.resultList;
		// The first page holds ten rows.
		AppBackend.await(() -> rows(list) == 10);
		// the stand-in has twenty stores, ten a page: a finger drags the list up slowly until its end shows
		for (int drag = 0; drag < 20 && list.getLastVisiblePosition() < list.getCount() - 1; drag++) {
			long t = SystemClock.uptimeMillis();
			float x = list.getWidth() / 2f, from = list.getHeight() - 5, to = 5;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, from - 40, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, to, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, to, 0));
			ShadowLooper.idleMainLooper();
		}
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		// Reaching the end should load the second page of ten, giving 20 rows.
		AppBackend.await(() -> rows(list) == 20);
		// Twenty distinct names show that the second page holds new stores and does not repeat the
		// first.
		assertEquals(20, results.stores.stream().map(s -> s.getStoreName()).distinct().count());
	}

	@Test
	public void followingNeedsALogin() {
		// Without a user, the followed section of the list is hidden. Tapping follow on a detail
		// shows the login toast and starts LoginActivity.
		UserUtils.clearLoginUser(context);
		SytMainActivity main = launch(SytMainActivity.class);
		click(main, R.id.near_store_amount);
		ChooseServiceStoreActivity choose = next(main, ChooseServiceStoreActivity.class);
		AppBackend.await(() -> !choose.nearStores.isEmpty());
		assertFalse(choose.attentionLayout.isShown());
		ListView near = (ListView) choose.findViewById(R.id.near_listview);
		clickItem(near, near.getHeaderViewsCount());
		StoreDetailActivity detail = next(choose, StoreDetailActivity.class);
		AppBackend.await(() -> "Mong Kok Service Store".equals(text(detail, R.id.store_name)));
		click(detail, R.id.attention_layout);
		assertEquals(context.getString(R.string.you_no_login_goto_login), toast());
		started(detail, LoginActivity.class);
	}
}
