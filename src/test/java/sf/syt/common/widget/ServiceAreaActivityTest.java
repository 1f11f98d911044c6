/*
 * Runs the service area tool from the tools screen. openPicker clicks the place field and builds
 * the region picker from the request the screen started; RegionSteps taps through it, and handBack
 * returns the pick. A lookup starts from the search button or from a tapped history entry, and the
 * tests wait for the backend's answer to show in the result views. History written by one screen
 * instance is read by the next one opened.
 */
package sf.syt.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.common.widget.RegionSteps.HMT;
import static sf.syt.common.widget.RegionSteps.MORE;
import static sf.syt.common.widget.RegionSteps.OVERSEAS;
import static sf.syt.common.widget.RegionSteps.handBack;
import static sf.syt.common.widget.RegionSteps.tap;
import static testsupport.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sf.syt.cn.ui.activity.ToolsActivity;
import testsupport.AppBackend;
import testsupport.WithBackend;

/**
 * The service area tool (from the tools screen) takes a place from the region picker (and a post code
 * where one is needed), shows where the backend delivers and keeps the place in its history.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAreaActivityTest extends WithBackend {

	@Before
	public void setUp() {
		// The region picker needs the region table filled before each test.
		AppBackend.loadRegions(context);
	}

	@Test
	public void countysServiceAreaIsShownAndThePlaceIsKeptForNextTime() {
		ServiceAreaActivity screen = openFromTools();
		Button search = (Button) screen.findViewById(R.id.searchBtn);
		Activity picker = openPicker(screen);
		tap(picker, MORE, "Guangdong");
		tap(picker, MORE, "Shenzhen");
		tap(picker, MORE, "Nanshan");
		handBack(screen, picker);
		// The place field joins province, city and county with slashes.
		assertEquals("Guangdong/Shenzhen/Nanshan", text(screen, R.id.place_input));

		// With an English user interface a mainland place is looked up with its post code too.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.post_code_layout).getVisibility());
		// For a mainland place, search stays disabled until a post code is typed.
		assertFalse(search.isEnabled());
		((EditText) screen.findViewById(R.id.post_code_input)).setText("518000");
		assertTrue(search.isEnabled());

		search.performClick();
		// The answer arrives asynchronously, and the result layout turning visible marks its
		// arrival.
		AppBackend.await(() -> screen.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
		assertTrue(text(screen, R.id.service_area_tv).contains("Shenzhen Nanshan: door-to-door"));
		assertEquals(View.GONE, screen.findViewById(R.id.no_service_area_tv).getVisibility());

		// Next time the place is offered in the history; tapping it looks it up again.
		ServiceAreaActivity again = openFromTools();
		ListView history = (ListView) again.findViewById(R.id.histroy_list);
		assertEquals(View.VISIBLE, again.findViewById(R.id.history_layout).getVisibility());
		assertEquals(1, history.getAdapter().getCount());
		// Tapping the history entry fills both fields and starts the lookup without the search
		// button.
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		assertEquals("Guangdong/Shenzhen/Nanshan", text(again, R.id.place_input));
		assertEquals("518000", text(again, R.id.post_code_input));
		AppBackend.await(() -> again.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
		assertTrue(text(again, R.id.service_area_tv).contains("Nanshan"));

		// Hong Kong is picked whole, and all of it is asked.
		Activity hongKongPicker = openPicker(again);
		// From this tool, tapping Hong Kong at the top of the HMT grid ends the picker at once,
		// since handBack requires it to be finishing.
		tap(hongKongPicker, HMT, "Hong Kong");
		handBack(again, hongKongPicker);
		assertEquals("Hong Kong", text(again, R.id.place_input));
		((EditText) again.findViewById(R.id.post_code_input)).setText("000000");
		again.findViewById(R.id.searchBtn).performClick();
		// The wait targets one district and the next line checks another, so the answer must cover
		// more than one area.
		AppBackend.await(() -> text(again, R.id.service_area_tv).contains("Kowloon Yau Tsim Mong"));
		assertTrue(text(again, R.id.service_area_tv).contains("Hong Kong Island Wan Chai"));
	}

	@Test
	public void placesAbroadAreLookedUpByPostCode() {
		ServiceAreaActivity screen = openFromTools();
		Activity picker = openPicker(screen);
		tap(picker, OVERSEAS, "Korea");
		handBack(screen, picker);
		assertEquals("Korea", text(screen, R.id.place_input));
		((EditText) screen.findViewById(R.id.post_code_input)).setText("48058");
		screen.findViewById(R.id.searchBtn).performClick();
		AppBackend.await(() -> screen.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
		// For a place that is not served, the area text is hidden and the no-service text carries
		// the message.
		assertEquals(View.GONE, screen.findViewById(R.id.service_area_tv).getVisibility());
		assertTrue(text(screen, R.id.no_service_area_tv).contains("not served"));

		picker = openPicker(screen);
		tap(picker, OVERSEAS, "United States");
		handBack(screen, picker);
		((EditText) screen.findViewById(R.id.post_code_input)).setText("90012");
		screen.findViewById(R.id.searchBtn).performClick();
		// The result layout is already visible from the Korea query, so the wait is on the area
		// text turning visible instead.
		AppBackend.await(() -> screen.findViewById(R.id.service_area_tv).getVisibility() == View.VISIBLE);
		assertTrue(text(screen, R.id.service_area_tv).contains("Los Angeles"));
		assertEquals(View.GONE, screen.findViewById(R.id.no_service_area_tv).getVisibility());
	}

	private ServiceAreaActivity openFromTools() {
		ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		tools.findViewById(R.id.tools_service_area).performClick();
		Intent intent = shadowOf(tools).getNextStartedActivity();
		return Robolectric.buildActivity(ServiceAreaActivity.class, intent).setup().get();
	}

	private static Activity openPicker(Activity screen) {
		screen.findViewById(R.id.place_input).performClick();
		// The request is only peeked, not consumed, because RegionSteps.handBack later takes it
		// with getNextStartedActivityForResult.
		ShadowActivity.IntentForResult request = shadowOf(screen).peekNextStartedActivityForResult();
		// The picker learns through FROM_MODULE that this tool opened it.
		assertEquals("TOOL_SERVICE_AREA", request.intent.getStringExtra("FROM_MODULE"));
		return Robolectric.buildActivity(RegionCountrySelectActivity.class, request.intent).setup().get();
	}
}
