/*
 * Checks the launcher from a fresh state with no backend. The splash shows at once and nothing
 * starts until the main looper is idled for 3000 ms; then the region screen opens in first-use
 * mode and the launcher finishes. Choosing Hong Kong there stores HK and leads to the guide in the
 * hmt package rather than the cn one.
 */
package sf.syt.cn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.cn.CnTests.click;
import static sf.syt.cn.CnTests.clickCell;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.sf.activity.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.common.util.tools.UserUtils;

/** The launcher shows the splash and, after its delay, opens the screen the stored state picks. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void firstStartShowsSplashThenOpensCnCountrySetting() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ImageView splash = (ImageView) welcome.findViewById(R.id.welcome);
		assertNotNull(splash.getBackground());
		// Before the delay has run, the launcher must not have started anything.
		assertNull(shadowOf(welcome).peekNextStartedActivity());

		// Advances the main looper clock by 3000 ms, so the launcher's delayed start runs.
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);

		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(SettingCountryActivity.class.getName(), next.getComponent().getClassName());
		// On first start the region screen gets first_used true.
		assertTrue(next.getBooleanExtra("first_used", false));
		assertTrue(welcome.isFinishing());

		// The region screen built from that intent must stay open and visible.
		SettingCountryActivity country = Robolectric.buildActivity(SettingCountryActivity.class, next).setup().get();
		assertFalse(country.isFinishing());
		assertTrue(country.getWindow().getDecorView().isShown());
	}

	@Test
	public void beginningWithHongKongChosenStoresItAndOpensTheHmtGuide() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		SettingCountryActivity country = Robolectric.buildActivity(SettingCountryActivity.class,
				shadowOf(welcome).getNextStartedActivity()).setup().get();
		// Selects the grid cell whose country_name reads "Hong Kong" before pressing begin.
		clickCell((GridView) country.findViewById(R.id.country_grid), R.id.country_name, "Hong Kong");
		click(country, R.id.bt_begin);
		assertEquals("HK", UserUtils.getCountryCode(country));
		// Starting with HK stored opens sf.syt.hmt's GuideActivity, not the cn GuideActivity of
		// this package, and closes the region screen.
		assertEquals(sf.syt.hmt.ui.activity.GuideActivity.class.getName(),
				shadowOf(country).getNextStartedActivity().getComponent().getClassName());
		assertTrue(country.isFinishing());
	}
}
