package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.tab;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.amap.api.services.core.PlaceBook;
import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.hmt.control.service.LocationService;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/**
 * The hmt LocationService asks for a fix when a screen needs one; with just_get_location it stops after
 * the first and tells the screen, and the new-address editor fills the region and street of the position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rHK")
public class LocationTest extends WithBackend {

	@Before
	public void setUp() {
		AppState.storeRegion(context, "HK");
		Hmt.logIn(context, server, "51234567");
		AppBackend.loadRegions(context);
		// what the map service knows about the spot
		PlaceBook.add(new PlaceBook.Place("彌敦道1號", 22.3193, 114.1694).country("HK").province("香港").city("九龍")
				.district("油尖旺區").township("尖沙咀").street("彌敦道").number("1"));
	}

	@Test
	public void newAddressEditorLocatesThePhoneAndFillsTheRegion() {
		SytMainActivity main = launch(SytMainActivity.class);
		tab(main, 2);
		click(main, R.id.directory_layout);
		AddressListActivity book = next(main, AddressListActivity.class);
		click(book, R.id.head_right);
		EditAddressActivity add = next(book, EditAddressActivity.class);
		// no position yet: the editor starts the location service for one fix
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// (the home tab started it before, without the flag)
		while (start != null && !(LocationService.class.getName().equals(start.getComponent().getClassName())
				&& start.getBooleanExtra("just_get_location", false))) {
			start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertTrue(start != null);
		Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
		assertEquals(LocationInfo.STATUS_LOCATING, BaseApplication.getInstance().getLocationInfo().getStatus());
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());

		for (String provider : manager.getAllProviders()) {
			Location fix = new Location(provider);
			fix.setLatitude(22.3193);
			fix.setLongitude(114.1694);
			fix.setTime(System.currentTimeMillis());
			shadowOf(manager).simulateLocation(fix);
		}
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(LocationInfo.STATUS_LOCATED, BaseApplication.getInstance().getLocationInfo().getStatus());
		assertEquals("22.3193", BaseApplication.getInstance().getLocationInfo().getLatitude());
		// one fix was all the editor asked for
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		TextView region = (TextView) add.findViewById(R.id.choose_region);
		AppBackend.await(() -> region.getText().length() > 0);
		assertEquals("香港 九龍 油尖旺區", region.getText().toString());
		assertTrue(((TextView) add.findViewById(R.id.detail_address)).getText().toString().startsWith("尖沙咀彌敦道"));
	}
}
