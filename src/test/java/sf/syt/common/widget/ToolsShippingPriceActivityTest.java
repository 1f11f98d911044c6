/*
 * Runs the shipping price tool from the tools screen. Each place field opens the region picker,
 * whose pick is handed back, and drop-downs choose the package type and the weight unit. The
 * search button is enabled only once the needed inputs are set. A search then waits for the
 * backend's price or refusal. Successful queries go into a history that a later screen instance
 * also shows.
 */
package sf.syt.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.common.widget.RegionSteps.MORE;
import static sf.syt.common.widget.RegionSteps.OVERSEAS;
import static sf.syt.common.widget.RegionSteps.handBack;
import static sf.syt.common.widget.RegionSteps.shown;
import static sf.syt.common.widget.RegionSteps.tap;
import static testsupport.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import sf.syt.cn.ui.activity.ToolsActivity;
import testsupport.AppBackend;
import testsupport.WithBackend;

/**
 * The shipping price tool (from the tools screen) takes origin and destination from the region picker,
 * a weight and unit and, for an overseas place, the package type; it shows the backend's price and keeps the
 * query in its history.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsShippingPriceActivityTest extends WithBackend {

	@Before
	public void setUp() {
		// Loads the region table the picker reads, before each test.
		AppBackend.loadRegions(context);
	}

	@Test
	public void parcelToTheUnitedStatesIsPricedAndKeptInTheHistory() {
		ToolsShippingPriceActivity screen = openFromTools();
		Button search = (Button) screen.findViewById(R.id.searchBtn);
		// Nothing is filled in yet, so searching is disabled.
		assertFalse(search.isEnabled());

		Activity origin = openPicker(screen, R.id.sendPlaceTv);
		// An origin abroad can only be one of the countries the tool prices from.
		assertEquals("Japan,Malaysia,United States", shown(origin, OVERSEAS));
		tap(origin, MORE, "Guangdong");
		tap(origin, MORE, "Shenzhen");
		tap(origin, MORE, "Nanshan");
		handBack(screen, origin);
		// Here the place parts are joined with spaces, unlike in the service area tool.
		assertEquals("Guangdong Shenzhen Nanshan", text(screen, R.id.sendPlaceTv));

		Activity dest = openPicker(screen, R.id.destPlaceTv);
		// As a destination, the overseas grid offers five countries, more than the three offered
		// for the origin.
		assertEquals("Singapore,Korea,Japan,Malaysia,United States", shown(dest, OVERSEAS));
		tap(dest, OVERSEAS, "United States");
		handBack(screen, dest);
		assertEquals("United States", text(screen, R.id.destPlaceTv));

		// Abroad the package type is asked for, and searching waits for it.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pkg_type_layout).getVisibility());
		assertFalse(search.isEnabled());
		// Option 1 of the package type drop-down is the bag class.
		choose(screen, R.id.pkg_type_Edtv, 1);
		assertEquals(screen.getString(R.string.class_bag), text(screen, R.id.pkg_type_Edtv));
		((EditText) screen.findViewById(R.id.weightEdtv)).setText("2.5KG");
		// With both places, the package type and a weight set, searching becomes possible.
		assertTrue(search.isEnabled());

		search.performClick();
		// The wait ends when any result text appears; at the zone's pricing, 2.5 kg starts three
		// kilograms, so 150 + 2 × 55 = 260.
		AppBackend.await(() -> text(screen, R.id.searchResultTv).length() > 0);
		// International zone: 150 for the first kilogram, 55 for each further one started.
		assertEquals("CNY 260.00, 5 day(s)", text(screen, R.id.searchResultTv));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.search_result_layout).getVisibility());
		ListView history = (ListView) screen.findViewById(R.id.histroy_list);
		// The successful query is the only history entry.
		assertEquals(1, history.getAdapter().getCount());

		// The history survives the screen.
		ToolsShippingPriceActivity again = openFromTools();
		assertEquals(View.VISIBLE, again.findViewById(R.id.history_layout).getVisibility());
		assertEquals(1, ((ListView) again.findViewById(R.id.histroy_list)).getAdapter().getCount());
	}

	@Test
	public void poundsArePricedAsPoundsAndARefusedQueryShowsTheServersMessage() {
		ToolsShippingPriceActivity screen = openFromTools();
		Activity origin = openPicker(screen, R.id.sendPlaceTv);
		tap(origin, MORE, "Guangdong");
		tap(origin, MORE, "Shenzhen");
		tap(origin, MORE, "Futian");
		handBack(screen, origin);
		Activity dest = openPicker(screen, R.id.destPlaceTv);
		tap(dest, OVERSEAS, "Korea");
		handBack(screen, dest);
		choose(screen, R.id.pkg_type_Edtv, 1);
		// Option 1 of the unit drop-down switches the weight unit to pounds.
		choose(screen, R.id.unit_selector_tv, 1);
		assertEquals("LB", text(screen, R.id.unit_selector_tv));
		((EditText) screen.findViewById(R.id.weightEdtv)).setText("0");

		screen.findViewById(R.id.searchBtn).performClick();
		// The server refuses a weight of 0, its message comes back as a toast, and no result block
		// is shown.
		AppBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("weight must be above 0"));
		assertEquals(View.GONE, screen.findViewById(R.id.search_result_layout).getVisibility());

		((EditText) screen.findViewById(R.id.weightEdtv)).setText("2.5");
		screen.findViewById(R.id.searchBtn).performClick();
		// At 150 for the first kilogram and 55 for each further one, two kilograms started give
		// 150 + 55 = 205.
		AppBackend.await(() -> text(screen, R.id.searchResultTv).length() > 0);
		// 2.5 lb is 1.13 kg: two kilograms started.
		assertEquals("CNY 205.00, 5 day(s)", text(screen, R.id.searchResultTv));
		assertEquals(2, ((ListView) screen.findViewById(R.id.histroy_list)).getAdapter().getCount());
	}

	private ToolsShippingPriceActivity openFromTools() {
		ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		tools.findViewById(R.id.tools_proprice).performClick();
		Intent intent = shadowOf(tools).getNextStartedActivity();
		return Robolectric.buildActivity(ToolsShippingPriceActivity.class, intent).setup().get();
	}

	private static Activity openPicker(Activity screen, int placeView) {
		screen.findViewById(placeView).performClick();
		// The request is peeked, not taken, so RegionSteps.handBack can consume the same request
		// when answering it.
		ShadowActivity.IntentForResult request = shadowOf(screen).peekNextStartedActivityForResult();
		return Robolectric.buildActivity(RegionCountrySelectActivity.class, request.intent).setup().get();
	}

	/** Taps a field that opens a drop-down of options and picks one. */
	private static void choose(Activity screen, int field, int option) {
		// The drop-down is a PopupWindow; the application's shadow returns the latest one shown,
		// and its content view is the option list.
		screen.findViewById(field).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView options = (ListView) popup.getContentView();
		options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
		// Picking an option must close the drop-down.
		assertFalse(popup.isShowing());
	}
}
