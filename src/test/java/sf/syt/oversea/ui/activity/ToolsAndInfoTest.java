package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.cn.ui.activity.WelcomeActivity;
import sf.syt.common.widget.ExchangeRateActivity;
import sf.syt.common.widget.ServiceAreaActivity;
import sf.syt.common.widget.ToolsShippingPriceActivity;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/** J9: the oversea tools, product services, prohibited goods, about and feedback screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class ToolsAndInfoTest {

	private Context context;
	private BackendServer server;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		server = AppBackend.start(context);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private SytMainActivity launch(String region) {
		Oversea.storeRegion(context, region);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		return Oversea.next(welcome, SytMainActivity.class);
	}

	private static void tap(View tile) {
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		tile.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void toolsOpenEachToolAndProhibitedGoodsSwitchPages() {
		SytMainActivity main = launch("US");
		tap(main.findViewById(R.id.common_tools_layout));
		ToolsActivity tools = Oversea.next(main, ToolsActivity.class);
		Oversea.click(tools, R.id.tools_proprice);
		Oversea.next(tools, ToolsShippingPriceActivity.class);
		Oversea.click(tools, R.id.tools_exchange_rate);
		Oversea.next(tools, ExchangeRateActivity.class);
		Oversea.click(tools, R.id.tools_service_area);
		Oversea.next(tools, ServiceAreaActivity.class);

		assertTrue(tools.findViewById(R.id.tools_forbidden).isEnabled());
		Oversea.click(tools, R.id.tools_forbidden);
		ContrabandGoodsActivity goods = Oversea.next(tools, ContrabandGoodsActivity.class);
		WebView page = (WebView) goods.findViewById(R.id.web_view);
		AppBackend.await(() -> shadowOf(page).getLastLoadedUrl() != null);
		String air = shadowOf(page).getLastLoadedUrl();
		assertTrue(air.startsWith(server.baseUrl()));
		Oversea.click(goods, R.id.land_mail_tv);
		String land = shadowOf(page).getLastLoadedUrl();
		assertFalse(air.equals(land));
		assertTrue(land.startsWith(server.baseUrl()));
	}

	@Test
	public void prohibitedGoodsAreOfferedToUsUsersOnly() {
		SytMainActivity main = launch("SG");
		tap(main.findViewById(R.id.common_tools_layout));
		ToolsActivity tools = Oversea.next(main, ToolsActivity.class);
		assertFalse(tools.findViewById(R.id.tools_forbidden).isEnabled());
		assertEquals("", ((TextView) tools.findViewById(R.id.tools_forbidden)).getText().toString());
		tools.findViewById(R.id.tools_forbidden).performClick();
		assertEquals(null, shadowOf(tools).getNextStartedActivity());
	}

	@Test
	public void productServicesShowTheirTermsAndAboutShowsTheVersion() {
		SytMainActivity main = launch("US");
		tap(main.findViewById(R.id.service_layout));
		ProductServiceActivity services = Oversea.next(main, ProductServiceActivity.class);
		ListView list = (ListView) services.findViewById(R.id.list);
		String[] names = services.getResources().getStringArray(R.array.oversea_product_service);
		String[] terms = services.getResources().getStringArray(R.array.oversea_product_service_terms);
		assertEquals(names.length, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		AgreementActivity agreement = Oversea.next(services, AgreementActivity.class);
		assertEquals(names[1], ((TextView) agreement.findViewById(R.id.head_title)).getText().toString());
		assertEquals(terms[1], ((TextView) agreement.findViewById(R.id.agreement_content)).getText().toString());

		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(3).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.about_sf).performClick();
		AboutSfActivity about = Oversea.next(main, AboutSfActivity.class);
		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString()
				.startsWith(about.getString(R.string.version_pre)));
	}

	@Test
	public void feedbackNeedsContentAndAValidPhoneThenIsSent() {
		SytMainActivity main = launch("US");
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(3).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.feedback).performClick();
		FeedbackActivity feedback = Oversea.next(main, FeedbackActivity.class);

		Oversea.click(feedback, R.id.save_btn);
		assertFalse(feedback.isFinishing());
		assertFalse(server.log().stream().anyMatch(l -> l.contains("feedback/submit")));

		Oversea.type(feedback, R.id.feedback_name, "Yan");
		Oversea.type(feedback, R.id.feedback_phone_num, "call me");
		Oversea.type(feedback, R.id.feedback_input, "Please add evening pick-ups.");
		Oversea.click(feedback, R.id.save_btn);
		AppBackend.await(() -> "telephone is not valid".equals(Oversea.toast()));
		assertFalse(feedback.isFinishing());

		Oversea.type(feedback, R.id.feedback_phone_num, "+1 213 555 0199");
		Oversea.click(feedback, R.id.save_btn);
		AppBackend.await(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.toast_feedback_success), Oversea.toast());
		assertTrue(server.log().stream().anyMatch(l -> l.contains("feedback ") && l.contains("evening pick-ups")));
	}
}
