/*
 * Checks the cn main screen, which Screens.launch reaches once AppState holds the region CN. One
 * test walks all five tabs in order; the other follows the Home tab's entries to the cn screens
 * they start. Tab titles come from the tabTitle_CN string array and also serve as fragment tags,
 * so each tab's fragment is found by its title.
 */
package sf.syt.cn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppState;
import testsupport.Screens;
import testsupport.WithBackend;

/** With the region stored, the launcher opens the cn main screen, whose five tabs switch and whose Home tab opens the cn screens. */
@RunWith(RobolectricTestRunner.class)
public class SytMainActivityTest extends WithBackend {

	@Test
	public void storedRegionOpensMainScreenWhoseTabsSwitch() {
		AppState.storeRegion(context, "CN");
		SytMainActivity main = Screens.launch(SytMainActivity.class);
		FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(R.id.tabhost);
		TabWidget tabs = tabHost.getTabWidget();
		assertEquals(5, tabs.getTabCount());
		String[] titles = main.getResources().getStringArray(R.array.tabTitle_CN);
		// One view id expected in each tab's fragment, indexed like the titles: the search input
		// on Home through check_version_layout on tab 4.
		int[] roots = { R.id.search_input_et, R.id.express_msg_tv, R.id.mSfSignInLayout, R.id.go2login_btn,
				R.id.check_version_layout };
		for (int i = 0; i < 5; i++) {
			TextView title = (TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_icon);
			assertEquals(titles[i], title.getText().toString());
			tabs.getChildTabViewAt(i).performClick();
			// Idling the main looper lets the tab switch and its fragment transaction complete
			// before the current tab, the view and the resumed state are checked.
			ShadowLooper.idleMainLooper();
			assertEquals(i, tabHost.getCurrentTab());
			// Finds the fragment by its tab title, which only works while the titles are used as
			// tags.
			Fragment shown = main.getSupportFragmentManager().findFragmentByTag(titles[i]);
			assertNotNull(shown.getView().findViewById(roots[i]));
			assertTrue(shown.isResumed());
		}
	}

	@Test
	public void homeTabOpensTheCnScreens() {
		AppState.storeRegion(context, "CN");
		SytMainActivity main = Screens.launch(SytMainActivity.class);
		// The two Home layouts are driven with Screens.touch, while the store count and search use
		// Screens.click; each must start the named screen.
		Screens.touch(main.findViewById(R.id.search_express_layout));
		Screens.next(main, SearchExpressActivity.class);
		Screens.touch(main.findViewById(R.id.out_express_layout));
		Screens.next(main, OutExpressActivity.class);
		Screens.click(main, R.id.near_store_amount);
		Screens.next(main, SFNearServiceStoreActivity.class);
		// A twelve-digit number typed into Home's search input must open the waybill detail
		// carrying it unchanged as waybillNo.
		Screens.type(main, R.id.search_input_et, "755123456789");
		Screens.click(main, R.id.search_img);
		assertEquals("755123456789", Screens.started(main, WaybillDetailActivity.class).getStringExtra("waybillNo"));
	}
}
