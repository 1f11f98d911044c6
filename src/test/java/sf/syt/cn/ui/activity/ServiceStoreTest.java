/*
 * Drives the service store screens under Robolectric against the inherited `server` backend. It
 * covers the near-store map and its marker info, the store list map, and the store detail's follow
 * and praise counters. It also covers the followed-store list on the main screen's tab 3, the
 * district keyword search, picking a store for a waybill, and the login redirects. Results that
 * arrive asynchronously are polled with AppBackend.await, and toasts with awaitToast, before they
 * are asserted.
 */
package sf.syt.cn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sf.syt.cn.CnTests.app;
import static sf.syt.cn.CnTests.awaitToast;
import static sf.syt.cn.CnTests.click;
import static sf.syt.cn.CnTests.clickRow;
import static sf.syt.cn.CnTests.loggedInMember;
import static sf.syt.cn.CnTests.mainOnTab;
import static sf.syt.cn.CnTests.pickRegion;
import static sf.syt.cn.CnTests.placedOrder;
import static sf.syt.cn.CnTests.str;
import static sf.syt.cn.CnTests.type;
import static testsupport.Screens.open;
import static testsupport.Screens.rows;
import static testsupport.Screens.started;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.PlaceBook;
import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.cn.model.bean.StoreInfo;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import testsupport.AppBackend;
import testsupport.WithBackend;

/** Near stores on the map, a store's details, following and praising it, the followed stores of the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStoreTest extends WithBackend {

	@Before
	public void setUp() {
		// Puts a located position into the application singleton before each test, so every screen
		// that reads BaseApplication's LocationInfo finds one. The keyword search test registers
		// Keyuan Road with the same latitude and longitude.
		LocationInfo here = new LocationInfo();
		here.setStatus(LocationInfo.STATUS_LOCATED);
		here.setLatitude("22.5405");
		here.setLongitude("113.953");
		here.setCityCode("755");
		BaseApplication.getInstance().setLocationInfo(here);
	}

	@Test
	public void nearStoresOnTheMapThenFollowAndPraiseOneAndFindItAmongFollowedStores() {
		// Logs a member in first, since following and praising without a login leads to the login
		// screen instead, as the no-login test below shows.
		loggedInMember(server, "13800138000", "secret123");
		SFNearServiceStoreActivity near = open(new Intent(app(), SFNearServiceStoreActivity.class));
		AMap map = ((MapView) near.findViewById(R.id.map)).getMap();
		// Markers arrive asynchronously, so the map is polled until at least one is on screen.
		// Marker 0 is then taken as the nearest store.
		AppBackend.await(() -> !map.getMapScreenMarkers().isEmpty());
		Marker nearest = map.getMapScreenMarkers().get(0);
		assertEquals("Nanshan Science Park Service Store", nearest.getTitle());

		map.performMarkerClick(nearest);
		// Runs what the marker click queued on the main thread, so info_layout reflects the tapped
		// marker before it is clicked.
		ShadowLooper.idleMainLooper();
		click(near, R.id.info_layout);
		// The detail intent is kept rather than opened at once. It is opened after the list map
		// check, so the follow and praise steps act on this same store, ST755001.
		Intent detailIntent = started(near, StoreDetailActivity.class);
		assertEquals("ST755001", detailIntent.getStringExtra("store_id"));

		click(near, R.id.head_right);
		Intent mapIntent = started(near, ServiceStoreListMapActivity.class);
		// The stores travel as a parcelable list under "storeList". More than one is required so
		// the list map has several markers to choose from.
		assertTrue(mapIntent.<StoreInfo> getParcelableArrayListExtra("storeList").size() > 1);
		ServiceStoreListMapActivity onMap = open(mapIntent);
		SupportMapFragment mapFragment = (SupportMapFragment) onMap.getSupportFragmentManager()
				.findFragmentById(R.id.service_store_list_map);
		AMap storesMap = mapFragment.getMap();
		Marker tapped = storesMap.getMapScreenMarkers().get(0);
		storesMap.performMarkerClick(tapped);
		// Tapping a marker must make it the info window marker, and the window's title view inside
		// the fragment must show that marker's title.
		assertEquals(tapped, storesMap.getInfoWindowMarker());
		View window = mapFragment.getView().findViewById(R.id.title);
		assertEquals(tapped.getTitle(), ((TextView) window).getText().toString());

		StoreDetailActivity detail = open(detailIntent);
		TextView followers = (TextView) detail.findViewById(R.id.attention_number);
		TextView praises = (TextView) detail.findViewById(R.id.praise_number);
		// Waits for the follower count to be filled in before parsing, because parseInt throws on
		// empty text.
		AppBackend.await(() -> followers.getText().length() > 0);
		assertEquals("Nanshan Science Park Service Store", ((TextView) detail.findViewById(R.id.store_name)).getText().toString());
		// Both counts are read before clicking, so the expected values are relative to whatever
		// the backend holds. For example, 12 followers must become 13 after the follow.
		int before = Integer.parseInt(followers.getText().toString());
		int praisedBefore = Integer.parseInt(praises.getText().toString());
		click(detail, R.id.attention_layout);
		AppBackend.await(() -> followers.getText().toString().equals(String.valueOf(before + 1)));
		awaitToast("You follow this store now");
		click(detail, R.id.praise_layout);
		AppBackend.await(() -> praises.getText().toString().equals(String.valueOf(praisedBefore + 1)));
		awaitToast("Thank you for your praise");

		// Tab 3 of the main screen holds the followed-store entry. Exactly one row is expected:
		// the store followed above.
		SytMainActivity main = mainOnTab(3);
		click(main, R.id.my_attention_service_store_layout);
		MyAttentionStoreActivity followed = open(started(main, MyAttentionStoreActivity.class));
		// getRefreshableView gives the inner ListView, whose rows are what rows() counts.
		ListView list = ((PullToRefreshListView) followed.findViewById(R.id.attention_service_store_listview)).getRefreshableView();
		AppBackend.await(() -> rows(list) == 1);
		clickRow(list, 0);
		assertEquals("ST755001", started(followed, StoreDetailActivity.class).getStringExtra("store_id"));
	}

	@Test
	public void keywordSearchInADistrictListsItsStores() {
		// Loads the region data that pickRegion needs to choose Shenzhen and Nanshan. The search
		// then lists exactly one store, read straight from the activity's storeList field.
		AppBackend.loadRegions(app());
		// the map service knows the road the user types
		PlaceBook.add(new PlaceBook.Place("Keyuan Road", 22.5405, 113.953).city("Shenzhen").district("Nanshan").adCode("440305"));
		SearchServiceStoreResultActivity search = open(new Intent(app(), SearchServiceStoreResultActivity.class));
		pickRegion(search, R.id.address_area_tv, "Shenzhen", "Nanshan");
		type(search, R.id.enter_keyword_et, "Keyuan Road");
		click(search, R.id.confirm_search_img);
		AppBackend.await(() -> search.storeList.size() == 1);
		assertEquals("Nanshan Science Park Service Store", search.storeList.get(0).getStoreName());
	}

	@Test
	public void aParcelIsSentToThePickedStore() {
		// The waybill comes from an order placed for the logged-in member, and it is passed with
		// store ST010001. The toast must name that store as the parcel's destination.
		String waybill = placedOrder(server, loggedInMember(server, "13800138000", "secret123"));
		StoreDetailActivity detail = open(new Intent(app(), StoreDetailActivity.class).putExtra("store_id", "ST010001")
				.putExtra("waybillNo", waybill));
		// Waits for the store name so the details are loaded before pick_store_btn is clicked.
		AppBackend.await(() -> ((TextView) detail.findViewById(R.id.store_name)).getText().length() > 0);
		click(detail, R.id.pick_store_btn);
		awaitToast("The parcel will wait for you at Chaoyang CBD Service Store");
	}

	@Test
	public void followingAndPraisingWithoutLoginOpenTheLogin() {
		// No member is logged in in this test, so both actions must divert to LoginActivity.
		StoreDetailActivity detail = open(new Intent(app(), StoreDetailActivity.class).putExtra("store_id", "ST755002"));
		TextView name = (TextView) detail.findViewById(R.id.store_name);
		AppBackend.await(() -> name.getText().length() > 0);
		click(detail, R.id.attention_layout);
		awaitToast(str(R.string.you_no_login_goto_login));
		// The login intent carries the detail activity's class name under entranceExtraKey as its
		// entrance.
		assertEquals(StoreDetailActivity.class.getName(),
				started(detail, LoginActivity.class).getStringExtra(LoginActivity.entranceExtraKey));
		click(detail, R.id.praise_layout);
		// Praising gives its own toast but also starts LoginActivity.
		awaitToast(str(R.string.please_into_my_sf_login_zan));
		started(detail, LoginActivity.class);
	}

	@Test
	public void praisingAStoreWhoseDetailsFailedToLoadIsThanked() {
		// The backend is stopped before the activity is built, so the details request fails with
		// the network toast. The controller is kept so the activity can be paused and resumed
		// later.
		server.stop();
		ActivityController<StoreDetailActivity> screen = Robolectric.buildActivity(StoreDetailActivity.class,
				new Intent(app(), StoreDetailActivity.class).putExtra("store_id", "ST755001")).setup();
		StoreDetailActivity detail = screen.get();
		awaitToast(str(R.string.msg_network_fail));
		// A new backend is started and assigned to `server`, and the member logs in against it
		// before the screen is cycled.
		server = AppBackend.start(context);
		loggedInMember(server, "13800138000", "secret123");
		// After the pause and resume, praising must still give the thank-you toast and leave the
		// activity open, even though the first details load failed.
		screen.pause().resume();
		click(detail, R.id.praise_layout);
		awaitToast("Thank you for your praise");
		assertFalse(detail.isFinishing());
	}
}
