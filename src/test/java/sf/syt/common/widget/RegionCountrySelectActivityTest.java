/*
 * Exercises RegionCountrySelectActivity after the region table is loaded before each test. Taps
 * drill from province to city to county in the MORE, HOT or HMT grids, and the finished picker's
 * result carries the chosen county. Grids fill off the main thread, so their contents are read
 * through shownWhenLoaded, which waits for an expected entry before returning the whole list. The
 * intents mirror the callers: no extras for the store search, and show_tab set to hmt for the hmt
 * address form.
 */
package sf.syt.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sf.syt.common.widget.RegionSteps.HMT;
import static sf.syt.common.widget.RegionSteps.HOT;
import static sf.syt.common.widget.RegionSteps.MORE;
import static sf.syt.common.widget.RegionSteps.picked;
import static sf.syt.common.widget.RegionSteps.shown;
import static sf.syt.common.widget.RegionSteps.tap;

import android.content.Intent;
import android.view.View;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.util.tools.UserUtils;
import testsupport.AppBackend;
import testsupport.WithBackend;

/**
 * The region picker lists the places of the region table (filled from the backend) and hands back the
 * picked one as "SELECTED_REGION", as the store search and the address forms open it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionCountrySelectActivityTest extends WithBackend {

	@Before
	public void setUp() {
		// Fills the region table the picker reads, so every grid has data to show.
		AppBackend.loadRegions(context);
	}

	@Test
	public void provinceCityCountyDrillDownStepsBackAndReturnsTheCounty() {
		// As the store search opens it: no extras.
		RegionCountrySelectActivity picker = Robolectric
				.buildActivity(RegionCountrySelectActivity.class, new Intent(context, RegionCountrySelectActivity.class))
				.setup().get();
		// The top level of MORE lists provinces and municipalities in the table's order.
		assertEquals("Guangdong,Beijing,Shanghai", shownWhenLoaded(picker, MORE, "Guangdong"));
		tap(picker, MORE, "Guangdong");
		tap(picker, MORE, "Shenzhen");
		assertEquals("Nanshan,Futian,Luohu,Bao'an", shownWhenLoaded(picker, MORE, "Nanshan"));
		// Once the user drills into a province, the hot city block is hidden.
		assertEquals(View.GONE, picker.findViewById(R.id.hotcity_layout).getVisibility());

		// The list title steps back to the province's cities.
		picker.findViewById(R.id.more_region_value).performClick();
		assertEquals("Shenzhen,Guangzhou", shownWhenLoaded(picker, MORE, "Guangzhou"));
		tap(picker, MORE, "Guangzhou");
		tap(picker, MORE, "Tianhe");

		// picked asserts that the picker is finishing and reads its SELECTED_REGION extra, whose
		// bean holds the ids of every level down to the county.
		RegionBean tianhe = picked(picker);
		assertEquals("CN", tianhe.getCountry_id());
		assertEquals("440000", tianhe.getProvince_id());
		assertEquals("440100", tianhe.getCity_id());
		assertEquals("440106", tianhe.getCounty_id());
		assertEquals("Tianhe", tianhe.getCounty_name());
	}

	@Test
	public void hotCityOffersItsCounties() {
		RegionCountrySelectActivity picker = Robolectric
				.buildActivity(RegionCountrySelectActivity.class, new Intent(context, RegionCountrySelectActivity.class))
				.setup().get();
		tap(picker, HOT, "Beijing");
		assertEquals("Chaoyang,Haidian,Dongcheng", shownWhenLoaded(picker, HOT, "Haidian"));
		tap(picker, HOT, "Haidian");
		assertEquals("110108", picked(picker).getCounty_id());

		// Even when built with Robolectric's default intent, the picker still offers hot cities.
		picker = Robolectric.buildActivity(RegionCountrySelectActivity.class).setup().get();
		tap(picker, HOT, "Hong Kong Island");
		assertEquals("Central and Western,Wan Chai", shownWhenLoaded(picker, HOT, "Wan Chai"));
	}

	@Test
	public void hmtAddressFormOffersOnlyTheUsersOwnRegion() {
		// The user's country code decides which region the hmt tab offers: with HK set, only Hong
		// Kong is listed.
		UserUtils.setCountryCode(context, "HK");
		// As the hmt address form opens it.
		Intent intent = new Intent(context, RegionCountrySelectActivity.class);
		intent.putExtra("show_tab", "hmt");
		RegionCountrySelectActivity picker = Robolectric.buildActivity(RegionCountrySelectActivity.class, intent).setup()
				.get();
		// With show_tab set to hmt, the tab bar is hidden and only the hmt content shows.
		assertEquals(View.GONE, picker.findViewById(R.id.tab_region).getVisibility());
		assertEquals(View.VISIBLE, picker.findViewById(R.id.two_tab_content).getVisibility());
		assertEquals("Hong Kong", shown(picker, HMT));

		tap(picker, HMT, "Hong Kong");
		assertEquals("Hong Kong Island,Kowloon,New Territories", shownWhenLoaded(picker, HMT, "Kowloon"));
		tap(picker, HMT, "Kowloon");
		tap(picker, HMT, "Kowloon City");
		RegionBean place = picked(picker);
		assertEquals("HK", place.getCountry_id());
		assertEquals("Kowloon City", place.getCounty_name());
		// Only a non-empty county id is required here, with no fixed value.
		assertTrue(place.getCounty_id().length() > 0);
	}

	@Test
	public void countyOfTabOneIsReturnedAfterDrillingTheHmtTab() {
		RegionCountrySelectActivity picker = Robolectric
				.buildActivity(RegionCountrySelectActivity.class, new Intent(context, RegionCountrySelectActivity.class))
				.setup().get();
		tap(picker, MORE, "Guangdong");
		tap(picker, MORE, "Shenzhen");
		assertEquals("Nanshan,Futian,Luohu,Bao'an", shownWhenLoaded(picker, MORE, "Futian"));

		// The user looks through the HMT tab down to Kowloon's counties, then comes back.
		picker.findViewById(R.id.tab_two).performClick();
		tap(picker, HMT, "Hong Kong");
		tap(picker, HMT, "Kowloon");
		assertEquals("Yau Tsim Mong,Kowloon City", shownWhenLoaded(picker, HMT, "Kowloon City"));
		picker.findViewById(R.id.tab_one).performClick();
		// Futian is tapped in tab one's grid, which still shows Shenzhen's counties.
		tap(picker, MORE, "Futian");

		RegionBean futian = picked(picker);
		assertEquals("Futian", futian.getCounty_name());
		assertEquals("440304", futian.getCounty_id());
	}

	private static String shownWhenLoaded(RegionCountrySelectActivity picker, int grid, String expected) {
		// Wrapping both sides in commas matches whole entries only: in "Yau Tsim Mong,Kowloon
		// City", ",Kowloon," is not found while ",Kowloon City," is.
		AppBackend.await(() -> ("," + shown(picker, grid) + ",").contains("," + expected + ","));
		return shown(picker, grid);
	}
}
