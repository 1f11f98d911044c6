/*
 * Runs LocationService under Robolectric with LocationFeed supplying the fixes, and checks the
 * location state kept in BaseApplication. The first test opens the near-store map, takes the
 * service intent it started, runs that service by hand, feeds one fix and waits until the map
 * shows store markers. The second starts the service with just_get_location and checks the status,
 * the broadcast sent and that the service stopped itself. LocationFeed is cleared before and after
 * each test so a fix set in one test never reaches another.
 */
package sf.syt.cn.control.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.cn.CnTests.app;
import static testsupport.Screens.open;

import android.content.Intent;

import com.amap.api.location.LocationFeed;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.sf.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import sf.syt.cn.ui.activity.SFNearServiceStoreActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import testsupport.AppBackend;
import testsupport.WithBackend;

/** The cn location service: the near-store map starts it without a fix and shows the stores of the first fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest extends WithBackend {

	@Before
	public void setUp() {
		LocationFeed.clear();
	}

	@After
	public void tearDown() {
		LocationFeed.clear();
	}

	@Test
	public void nearStoreMapStartsTheServiceAndShowsStoresOfTheFirstFix() {
		// A fresh LocationInfo resets the shared application state, so the status read after
		// startCommand comes from this service run only.
		BaseApplication.getInstance().setLocationInfo(new LocationInfo());
		SFNearServiceStoreActivity near = open(new Intent(app(), SFNearServiceStoreActivity.class));
		Intent start = shadowOf(near).getNextStartedService();
		assertNotNull(start);
		assertEquals(LocationService.class.getName(), start.getComponent().getClassName());

		// Robolectric only records the startService call, so the service is created and started
		// here from the same intent the screen sent.
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
		// Until a fix is fed the status stays at STATUS_LOCATING.
		assertEquals(LocationInfo.STATUS_LOCATING, BaseApplication.getInstance().getLocationInfo().getStatus());
		LocationFeed.set(22.5405, 113.953, "755");
		AMap map = ((MapView) near.findViewById(R.id.map)).getMap();
		// Markers appear only after the fix has been handled off the test thread, so the test
		// polls instead of asserting at once.
		AppBackend.await(() -> !map.getMapScreenMarkers().isEmpty());
		LocationInfo fix = BaseApplication.getInstance().getLocationInfo();
		assertEquals(LocationInfo.STATUS_LOCATED, fix.getStatus());
		assertEquals("755", fix.getCityCode());
		assertEquals("Nanshan Science Park Service Store", map.getMapScreenMarkers().get(0).getTitle());
		service.destroy();
	}

	@Test
	public void oneFixWhenAskedForJustOneThenTheServiceStops() {
		BaseApplication.getInstance().setLocationInfo(new LocationInfo());
		Intent once = new Intent(app(), LocationService.class).putExtra("just_get_location", true);
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, once).create().startCommand(0, 1);
		LocationFeed.set(39.92, 116.46, "010");
		AppBackend.await(() -> BaseApplication.getInstance().getLocationInfo().getStatus() == LocationInfo.STATUS_LOCATED);
		// The latitude is kept as a string, so the fed 39.92 is compared as text.
		assertEquals("39.92", BaseApplication.getInstance().getLocationInfo().getLatitude());
		java.util.List<Intent> sent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked, since the application's list holds every broadcast
		// sent during the run.
		assertEquals("cn_just_location_success", sent.get(sent.size() - 1).getAction());
		assertEquals(true, shadowOf(service.get()).isStoppedBySelf());
	}
}
