/*
 * Checks the oversea LocationService and the first-use country picker under Robolectric. A
 * receiver is registered for the success broadcast, and the service is started with the one-fix
 * extra. A simulated GPS location is then fed through the shadow LocationManager, and the test
 * checks the LocationInfo held by BaseApplication and the broadcast. Next, PlaceBook is seeded so
 * that the fix maps to a US place, and the guide is flagged as due. The picker is expected to move
 * from the stored SG region to US. tearDown clears PlaceBook after each test.
 */
package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.next;
import static testsupport.Screens.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;

import com.sf.activity.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.amap.api.services.core.PlaceBook;

import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.oversea.control.service.LocationService;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** The oversea location service takes one fix, and the first-use country picker selects the country of that fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest extends WithBackend {

	@After
	public void tearDown() {
		// PlaceBook is used through static calls, so it is cleared to keep this test's places out
		// of later tests.
		PlaceBook.clear();
	}

	@Test
	public void oneFixIsStoredAndBroadcastThenPicksTheCountryOnFirstUse() {
		AtomicBoolean announced = new AtomicBoolean();
		// The flag is set only if the service sends the success action.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				announced.set(true);
			}
		}, new IntentFilter("oversea_just_location_success"));

		Intent once = new Intent(context, LocationService.class).putExtra("just_get_location", true);
		// Starting the command puts the shared LocationInfo into the locating status until a fix
		// arrives.
		Robolectric.buildService(LocationService.class, once).create().startCommand(0, 1);
		assertEquals(LocationInfo.STATUS_LOCATING, BaseApplication.getInstance().getLocationInfo().getStatus());

		Location losAngeles = new Location(LocationManager.GPS_PROVIDER);
		losAngeles.setLatitude(34.0522);
		losAngeles.setLongitude(-118.2437);
		losAngeles.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(losAngeles);
		// Idling the main looper delivers the simulated location before the asserts read the
		// stored fix.
		ShadowLooper.idleMainLooper();
		LocationInfo fix = BaseApplication.getInstance().getLocationInfo();
		assertEquals(LocationInfo.STATUS_LOCATED, fix.getStatus());
		// The latitude is held as a string, so it is parsed and compared within 1e-6.
		assertEquals(34.0522, Double.parseDouble(fix.getLatitude()), 1e-6);
		assertTrue(announced.get());

		// Singapore was stored before an update asked for the guide again: the picker follows the fix
		PlaceBook.add(new PlaceBook.Place("Los Angeles", 34.0522, -118.2437).country("US").city("Los Angeles"));
		AppState.storeRegion(context, "SG");
		// Setting isFirstIn in the guideFirstIn preferences makes the welcome screen lead to the
		// country picker.
		context.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", true).commit();
		SettingCountryActivity picker = next(welcome(), SettingCountryActivity.class);
		// The country code changes asynchronously, so the test waits for US before reading the
		// adapter's selection.
		AppBackend.await(() -> "US".equals(UserUtils.getCountryCode(context)));
		assertEquals("US", picker.adapter.getSelectedCode());
		click(picker, R.id.bt_begin);
		next(picker, GuideActivity.class);
	}
}
