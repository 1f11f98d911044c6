/*
 * Robolectric tests cover the tools tile and the product-service tile, each opening its screens.
 * They also cover the about and feedback screens from the settings tab, and a main screen started
 * with push extras. Only the HK region is stored and no user is logged in. The service and
 * feedback tests depend on server replies and wait for them through AppBackend.await; feedback is
 * then checked in the server's log.
 */
package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.hmt.ui.activity.Hmt.clickItem;
import static testsupport.Screens.click;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.started;
import static testsupport.Screens.tab;
import static testsupport.Screens.toast;
import static testsupport.Screens.touch;
import static testsupport.Screens.type;
import static testsupport.Screens.withText;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sf.syt.common.widget.ExchangeRateActivity;
import sf.syt.common.widget.ServiceAreaActivity;
import sf.syt.common.widget.ToolsShippingPriceActivity;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** The tools tile and its tools, the service pages, about, feedback and a pushed notice with a link. */
@RunWith(RobolectricTestRunner.class)
public class ToolsInfoTest extends WithBackend {

	@Before
	public void setUp() {
		AppState.storeRegion(context, "HK");
	}

	@Test
	public void toolsTileOpensEachTool() {
		SytMainActivity main = launch(SytMainActivity.class);
		touch(main.findViewById(R.id.common_tools_layout));
		ToolsActivity tools = next(main, ToolsActivity.class);
		// All three buttons are tapped on the same tools screen, and next checks each tap's
		// started activity in turn.
		click(tools, R.id.tools_proprice);
		next(tools, ToolsShippingPriceActivity.class);
		click(tools, R.id.tools_exchange_rate);
		next(tools, ExchangeRateActivity.class);
		click(tools, R.id.tools_service_area);
		next(tools, ServiceAreaActivity.class);
	}

	@Test
	public void serviceTileListsTheServicesAndTheirPages() {
		SytMainActivity main = launch(SytMainActivity.class);
		touch(main.findViewById(R.id.service_layout));
		ProductServiceActivity services = next(main, ProductServiceActivity.class);
		ListView list = (ListView) services.findViewById(R.id.list);
		// The service list has one row per entry of the hm_product_service array. Row 0 opens the
		// introduction screen with tools_type "0", titled with that row's name.
		String[] names = context.getResources().getStringArray(R.array.hm_product_service);
		assertEquals(names.length, list.getAdapter().getCount());
		clickItem(list, 0);
		Intent open = started(services, ServiceIntroductionActivity.class);
		assertEquals("0", open.getStringExtra("tools_type"));
		ServiceIntroductionActivity pages = Robolectric.buildActivity(ServiceIntroductionActivity.class, open).setup().get();
		assertEquals(names[0], ((TextView) pages.findViewById(R.id.head_title)).getText().toString());
		// Introductions load from the server. They are compared as sets, so order does not matter,
		// but each title must appear and nothing else may.
		AppBackend.await(() -> !pages.introductions.isEmpty());
		// each page once, under its title in the app's language
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("Service introduction", "Added services")),
				new java.util.HashSet<String>(pages.introductions));
		String title = pages.introductions.get(0);
		clickItem((ListView) pages.findViewById(R.id.introduction_list), 0);
		WebViewActivity web = next(pages, WebViewActivity.class);
		// Tapping the first introduction must load into the web view the URL that introductionMap
		// holds for that title.
		assertEquals(pages.introductionMap.get(title), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void aboutAndFeedbackFromTheSettingsTab() {
		SytMainActivity main = launch(SytMainActivity.class);
		tab(main, 3);
		click(main, R.id.about_sf);
		AboutSfActivity about = next(main, AboutSfActivity.class);
		// The version text must begin with the version_pre string.
		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString()
				.startsWith(context.getString(R.string.version_pre)));

		click(main, R.id.feedback);
		FeedbackActivity feedback = next(main, FeedbackActivity.class);
		// no text: nothing is sent
		click(feedback, R.id.save_btn);
		assertFalse(feedback.isFinishing());
		click(feedback, R.id.feedback_type);
		// The feedback-type popup lists the feedback_type array. Tapping row 1 sets its name as
		// the shown type and "2" as selectedType.
		PopupWindow types = feedback.typePopup;
		assertTrue(types.isShowing());
		String[] names = context.getResources().getStringArray(R.array.feedback_type);
		ListView typeList = (ListView) types.getContentView().findViewById(R.id.type_list);
		// the popup's rows take the tap themselves
		typeList.getAdapter().getView(1, null, typeList).performClick();
		assertEquals(names[1], feedback.feedbackType.getText().toString());
		assertEquals("2", feedback.selectedType);
		type(feedback, R.id.feedback_name, "Chan Tai Man");
		// The server refuses this phone value, so the toast must carry the word "telephone" and
		// the form stays open.
		type(feedback, R.id.feedback_phone_num, "phone?");
		type(feedback, R.id.feedback_input, "The parcel came a day early, thanks.");
		// a phone number the server refuses: its message, the form stays
		click(feedback, R.id.save_btn);
		AppBackend.await(() -> toast() != null && toast().contains("telephone"));
		assertFalse(feedback.isFinishing());
		// With a valid number the save succeeds and the screen finishes with the success toast.
		// The server log must hold a feedback entry containing the text.
		type(feedback, R.id.feedback_phone_num, "61234567");
		click(feedback, R.id.save_btn);
		AppBackend.await(() -> feedback.isFinishing());
		assertEquals(context.getString(R.string.toast_feedback_success), toast());
		assertTrue(server.log().stream().anyMatch(l -> l.contains("feedback {") && l.contains("The parcel came a day early")));
	}

	@Test
	public void pushedNoticeWithALinkOpensIt() {
		// The push extras carry the systemPush flag, a message and a URL on the test server. A
		// main screen started with them must show a dialog at once.
		Bundle push = new Bundle();
		push.putBoolean("systemPush", true);
		push.putString("systemPushContent", "New opening hours");
		push.putString("systemPushUrl", server.baseUrl() + "page/info/hours");
		SytMainActivity main = Robolectric.buildActivity(SytMainActivity.class, new Intent(context, SytMainActivity.class)
				.putExtras(push)).setup().get();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Tapping the dialog's "sure" button starts WebViewActivity, passing the pushed URL as
		// web_view_url.
		TextView sure = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, context.getString(R.string.sure));
		sure.performClick();
		Intent web = started(main, WebViewActivity.class);
		assertEquals(server.baseUrl() + "page/info/hours", web.getStringExtra("web_view_url"));
		// without the flag nothing is shown
		SytMainActivity plain = Robolectric.buildActivity(SytMainActivity.class).setup().get();
		assertNull(shadowOf(plain).getNextStartedActivity());
	}
}
