package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.open;
import static testsupport.Screens.tab;
import static testsupport.Screens.toast;
import static testsupport.Screens.touch;
import static testsupport.Screens.type;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sf.syt.common.widget.ExchangeRateActivity;
import sf.syt.common.widget.ServiceAreaActivity;
import sf.syt.common.widget.ToolsShippingPriceActivity;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** The oversea tools, product services, prohibited goods, about and feedback screens. */
@RunWith(RobolectricTestRunner.class)
public class ToolsAndInfoTest extends WithBackend {

	/**
	 * The region must be stored before the launch: storeRegion sets the country code and marks the
	 * first-start guide as seen, so the launch lands on that region's main screen.
	 */
	private SytMainActivity mainIn(String region) {
		AppState.storeRegion(context, region);
		return launch(SytMainActivity.class);
	}

	@Test
	public void toolsOpenEachToolAndProhibitedGoodsSwitchPages() {
		SytMainActivity main = mainIn("US");
		touch(main.findViewById(R.id.common_tools_layout));
		ToolsActivity tools = next(main, ToolsActivity.class);
		click(tools, R.id.tools_proprice);
		next(tools, ToolsShippingPriceActivity.class);
		click(tools, R.id.tools_exchange_rate);
		next(tools, ExchangeRateActivity.class);
		click(tools, R.id.tools_service_area);
		next(tools, ServiceAreaActivity.class);

		// For a US user the prohibited-goods entry is enabled; the SG test below expects the
		// opposite.
		assertTrue(tools.findViewById(R.id.tools_forbidden).isEnabled());
		click(tools, R.id.tools_forbidden);
		ContrabandGoodsActivity goods = next(tools, ContrabandGoodsActivity.class);
		WebView page = (WebView) goods.findViewById(R.id.web_view);
		// The first page may load only after the screen has run on the looper, so the test waits
		// for any loaded URL before reading it.
		AppBackend.await(() -> shadowOf(page).getLastLoadedUrl() != null);
		String air = shadowOf(page).getLastLoadedUrl();
		assertTrue(air.startsWith(server.baseUrl()));
		// The air and land URLs are compared, so a tab that reloads the same page fails the test.
		click(goods, R.id.land_mail_tv);
		String land = shadowOf(page).getLastLoadedUrl();
		assertFalse(air.equals(land));
		assertTrue(land.startsWith(server.baseUrl()));
	}

	/**
	 * With region SG the prohibited-goods entry must be disabled, show empty text, and start
	 * nothing even when clicked.
	 */
	@Test
	public void prohibitedGoodsAreOfferedToUsUsersOnly() {
		SytMainActivity main = mainIn("SG");
		touch(main.findViewById(R.id.common_tools_layout));
		ToolsActivity tools = next(main, ToolsActivity.class);
		assertFalse(tools.findViewById(R.id.tools_forbidden).isEnabled());
		assertEquals("", ((TextView) tools.findViewById(R.id.tools_forbidden)).getText().toString());
		// performClick runs the click listener even on a disabled view, so this checks that the
		// listener itself starts no activity, not only that touches are blocked.
		tools.findViewById(R.id.tools_forbidden).performClick();
		assertEquals(null, shadowOf(tools).getNextStartedActivity());
	}

	@Test
	public void productServicesShowTheirTermsAndAboutShowsTheVersion() {
		SytMainActivity main = mainIn("US");
		touch(main.findViewById(R.id.service_layout));
		ProductServiceActivity services = next(main, ProductServiceActivity.class);
		ListView list = (ListView) services.findViewById(R.id.list);
		// The list needs one row per name, and row 1 must open an agreement showing entry 1 of
		// both arrays, so the names array and the terms array are kept in the same order.
		String[] names = services.getResources().getStringArray(R.array.oversea_product_service);
		String[] terms = services.getResources().getStringArray(R.array.oversea_product_service_terms);
		assertEquals(names.length, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		AgreementActivity agreement = next(services, AgreementActivity.class);
		assertEquals(names[1], ((TextView) agreement.findViewById(R.id.head_title)).getText().toString());
		assertEquals(terms[1], ((TextView) agreement.findViewById(R.id.agreement_content)).getText().toString());

		// The about and feedback entries are looked up on main after tab(main, 3).
		tab(main, 3);
		main.findViewById(R.id.about_sf).performClick();
		AboutSfActivity about = next(main, AboutSfActivity.class);
		// Only the version_pre prefix is checked; the rest of the version text is free.
		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString()
				.startsWith(about.getString(R.string.version_pre)));
	}

	@Test
	public void serviceIntroductionRowsOpenTheirOwnPages() {
		// The region is stored even though no main screen is launched, so the screen runs as the
		// oversea variant.
		AppState.storeRegion(context, "US");
		// no oversea screen starts it: opened with the extras the hmt service list gives its own
		ServiceIntroductionActivity pages = open(new Intent(context, ServiceIntroductionActivity.class)
				.putExtra("tools_type", "0").putExtra("tools_title", "Service introduction"));
		ListView list = (ListView) pages.findViewById(R.id.introduction_list);
		AppBackend.await(() -> list.getAdapter().getCount() == 2);
		for (int row = 0; row < 2; row++) {
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
			WebContentActivity page = next(pages, WebContentActivity.class);
			// The expected URL is chosen by the row's title rather than its position. For example,
			// whichever row is titled "Added services" must load page/info/0/1, and the other must
			// load page/info/0/0, so the order of the rows does not matter.
			String title = pages.introductionItems.get(row);
			assertEquals(title, ((TextView) page.findViewById(R.id.head_title)).getText().toString());
			assertEquals(server.baseUrl() + ("Added services".equals(title) ? "page/info/0/1" : "page/info/0/0"),
					shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
		}
	}

	/**
	 * Feedback is refused without content and with an invalid phone, and is sent once both are
	 * valid and a type is chosen.
	 */
	@Test
	public void feedbackNeedsContentAndAValidPhoneThenIsSent() {
		SytMainActivity main = mainIn("US");
		tab(main, 3);
		main.findViewById(R.id.feedback).performClick();
		FeedbackActivity feedback = next(main, FeedbackActivity.class);

		click(feedback, R.id.save_btn);
		assertFalse(feedback.isFinishing());
		assertFalse(server.log().stream().anyMatch(l -> l.contains("feedback/submit")));

		type(feedback, R.id.feedback_name, "Yan");
		// "call me" is no phone number, so the "telephone is not valid" toast is awaited and the
		// screen must stay open.
		type(feedback, R.id.feedback_phone_num, "call me");
		type(feedback, R.id.feedback_input, "Please add evening pick-ups.");
		click(feedback, R.id.save_btn);
		AppBackend.await(() -> "telephone is not valid".equals(toast()));
		assertFalse(feedback.isFinishing());

		type(feedback, R.id.feedback_phone_num, "+1 213 555 0199");
		// Row 2 of the type popup is picked, and the logged request must then carry feedbackType
		// "3".
		click(feedback, R.id.feedback_type);
		ListView types = (ListView) feedback.typePopup.getContentView().findViewById(R.id.type_list);
		types.getAdapter().getView(2, null, types).performClick();
		click(feedback, R.id.save_btn);
		AppBackend.await(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.toast_feedback_success), toast());
		// The log line must contain "feedback " with its trailing space, the typed content and the
		// chosen type.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("feedback ") && l.contains("evening pick-ups") && l.contains("\"feedbackType\":\"3\"")));
	}
}
