/*
 * Robolectric tests walk the older tools tab: carriage, exchange rates, advice, the service range
 * by map and by text, and service feedback on a waybill. Each test starts from a ToolActivity that
 * setUp builds for a signed-in CN member. It taps into a tool, checks the toast shown for missing
 * or wrong input, then completes the form. It then waits for the reply to reach the screen or the
 * server log. Pickers appear as popup windows; turn rotates a wheel of the latest one and idles
 * the main looper so the change is applied.
 */
package com.sf.activity;

import static com.sf.activity.OlderApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.text;
import static testsupport.Screens.toast;
import static testsupport.Screens.type;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.sf.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppBackend;
import testsupport.WithOlderBackend;

/** The older tools tab: carriage, exchange rates, service range, advice, service feedback. */
@RunWith(RobolectricTestRunner.class)
public class ToolActivityTest extends WithOlderBackend {
	private static final String MOBILE = "13800138055";
	private String userId;
	/**
	 * Built fresh in setUp after the region and sign-in are set.
	 */
	private ToolActivity tools;

	@Before
	public void setUp() {
		OlderApp.region(context, "CN", "zh_CN");
		userId = OlderApp.signedInMember(server, context, MOBILE);
		tools = Robolectric.buildActivity(ToolActivity.class).setup().get();
	}

	/** Turns a wheel of the picker shown last to an item. */
	private void turn(int wheel, int item) {
		// Reads the popup shown last, so it has to be called right after the tap that opened the
		// picker.
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) content.findViewById(wheel)).setCurrentItem(item);
		// The wheel's change is posted, and idling applies it to the field before the next step.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void carriageBetweenTwoPlaces() {
		click(tools, R.id.image_carriage);
		CarrigeActivity carriage = next(tools, CarrigeActivity.class);
		click(carriage, R.id.btn_lay);
		// Calculating with no field chosen shows the notComplete toast.
		assertEquals(carriage.getString(R.string.notComplete), toast());
		click(carriage, R.id.sendAddress);
		click(carriage, R.id.receiveAddress);
		// Each tap fills its field from its picker's current choice, and the send address is
		// checked to have text.
		click(carriage, R.id.weight);
		assertTrue(text(carriage, R.id.sendAddress).length() > 0);
		click(carriage, R.id.btn_lay);
		ListView result = (ListView) carriage.findViewById(R.id.resultList);
		// The adapter is null until the price reply arrives, so both the null case and an empty
		// list are waited past.
		AppBackend.await(() -> result.getAdapter() != null && result.getAdapter().getCount() > 0);
		assertTrue(server.log().stream().anyMatch(l -> l.contains("findProdPrice.action")));
		View row = result.getAdapter().getView(0, null, result);
		// The first result row's price should be in CNY.
		assertTrue(((TextView) row.findViewById(R.id.result)).getText().toString().contains("CNY"));
	}

	@Test
	public void exchangeRateOfTwoCurrencies() {
		click(tools, R.id.image_exchange);
		ExchangeRateActivity exchange = next(tools, ExchangeRateActivity.class);
		click(exchange, R.id.currency_before);
		click(exchange, R.id.currency_behind);
		click(exchange, R.id.date);
		type(exchange, R.id.number, "100");
		click(exchange, R.id.btn_query);
		// Left at their defaults, both currencies are the same, so the query is refused with the
		// sameCurrency toast.
		assertEquals(exchange.getString(R.string.sameCurrency), toast());
		click(exchange, R.id.currency_behind);
		click(exchange, R.id.currency_behind);
		// The second currency's picker is turned to item 1, so the two currencies differ.
		turn(R.id.goodsWheel, 1);
		click(exchange, R.id.btn_query);
		TextView total = (TextView) exchange.findViewById(R.id.air_value);
		AppBackend.await(() -> total.getText().length() > 0);
		// The amount of 100 typed above goes with the rate request.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("findExchangeRate.action") && l.contains("100")));
	}

	@Test
	public void adviceIsSentWithTheUsersRegion() {
		click(tools, R.id.image_advice);
		AdviceActivity advice = next(tools, AdviceActivity.class);
		// The phone field is filled from the signed-in member's number.
		assertEquals(MOBILE, text(advice, R.id.phone));
		type(advice, R.id.name, "Chen");
		click(advice, R.id.btn_submit);
		// With the region and content empty, submitting shows the isnull toast.
		assertEquals(advice.getString(R.string.isnull), toast());
		AppBackend.await(() -> {
			// Taps only while no region is shown, and retries until the picker has loaded and
			// filled it.
			if (!text(advice, R.id.address).contains("/")) {
				click(advice, R.id.address);
			}
			return text(advice, R.id.address).contains("/");
		});
		type(advice, R.id.content, "Please open earlier on Sundays.");
		click(advice, R.id.btn_submit);
		AppBackend.await(advice::isFinishing);
		assertEquals(advice.getString(R.string.advice_success), toast());
		// The advice text reaches the server with the addAdvice request.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("addAdvice.action") && l.contains("Sundays")));
	}

	@Test
	public void serviceRangeOfAnAddress() {
		click(tools, R.id.image_limits);
		ServiceRangeSearchByGpsActivity range = next(tools, ServiceRangeSearchByGpsActivity.class);
		// A search with an empty field; the count below proves it sent no request.
		click(range, R.id.btn_search);
		type(range, R.id.search, "Keyuan Road 18, Nanshan, Shenzhen");
		click(range, R.id.btn_search);
		MapView map = (MapView) range.findViewById(R.id.map);
		// Waits for both the map overlay and the logged request, since the two can arrive in
		// either order.
		AppBackend.await(() -> !map.getOverlays().isEmpty() && server.log().stream().anyMatch(l -> l.contains("locateServiceV2_2.action")));
		// Exactly one locate request must have been made, the one for the typed address.
		assertEquals(1, server.log().stream().filter(l -> l.contains("locateServiceV2_2.action")).count());
	}

	@Test
	public void aZipCodeOutsideThePickedCityIsNotServed() {
		// the language the user picked on the region screen, which the service range picker reads
		context.getSharedPreferences("current_lang", 0).edit().putString("language_id", "zh_CN").commit();
		click(tools, R.id.image_limits);
		ServiceRangeSearchByGpsActivity gps = next(tools, ServiceRangeSearchByGpsActivity.class);
		click(gps, R.id.btn_layout);
		ServiceRangeSearchByTextActivity range = next(gps, ServiceRangeSearchByTextActivity.class);
		// the picker opens once it has read the address tables
		AppBackend.await(() -> {
			// Taps before the address tables are read leave the field empty, so the tap repeats
			// until it fills.
			click(range, R.id.area_to_search);
			return text(range, R.id.area_to_search).length() > 0;
		});
		// Item 1 of the left wheel is Beijing.
		turn(R.id.left_left, 1);
		assertEquals("北京市/北京市", text(range, R.id.area_to_search));
		// a zip code of Shanghai
		type(range, R.id.zipCode, "200030");
		click(range, R.id.query);
		LinearLayout available = (LinearLayout) range.findViewById(R.id.available);
		LinearLayout unavailable = (LinearLayout) range.findViewById(R.id.unavailable);
		// The zip code does not match the picked city, so one row lands in the unavailable box.
		AppBackend.await(() -> unavailable.getChildCount() == 1);
		assertEquals(0, available.getChildCount());

		type(range, R.id.zipCode, "100020");
		click(range, R.id.query);
		// A zip code in the picked city gives three available rows and no unavailable one.
		AppBackend.await(() -> available.getChildCount() == 3);
		assertEquals(0, unavailable.getChildCount());
	}

	@Test
	public void englishSearchTakesMainlandChinaWithAZipCode() {
		// Switches to HK and en_US after setUp, so the text search that opens is the OS variant.
		OlderApp.region(context, "HK", "en_US");
		click(tools, R.id.image_limits);
		ServiceRangeSearchByGpsActivity gps = next(tools, ServiceRangeSearchByGpsActivity.class);
		click(gps, R.id.btn_layout);
		ServiceRangeSearchByTextActivityOS range = next(gps, ServiceRangeSearchByTextActivityOS.class);
		// the first tap, while no field has focus, opens the picker on the mainland tab
		click(range, R.id.area_to_search);
		// The mainland tab's label is what the field shows after that first tap.
		assertEquals("Mainland China", text(range, R.id.area_to_search));
		type(range, R.id.zipCode, "518000");
		click(range, R.id.query);
		LinearLayout available = (LinearLayout) range.findViewById(R.id.available);
		AppBackend.await(() -> available.getChildCount() > 0);
		// The zip code is sent to the server as typed.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("518000")));
	}

	@Test
	public void feedbackOnTheCollectorOfAWaybill() {
		// The waybill number of a new order for this member.
		String waybill = OlderApp.order(server, userId, "Qian Yi")[1];
		MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class,
				new android.content.Intent(context, MailDetailActivity.class).putExtra("delivery", waybill)).setup().get();
		click(detail, R.id.mail_detail_feedback);
		ServiceFeedbackActivity feedback = next(detail, ServiceFeedbackActivity.class);
		// the check has come back to the screen, not only to the server
		AppBackend.await(() -> feedback.findViewById(R.id.distributor_radio_group).getVisibility() == View.INVISIBLE);
		click(feedback, R.id.submit);
		// Submitting with no rating chosen is refused.
		assertEquals(feedback.getString(R.string.toast_feedback_not_checked), toast());
		click(feedback, R.id.collector_satisfied);
		click(feedback, R.id.submit);
		AppBackend.await(() -> feedback.getString(R.string.toast_feedback_success).equals(toast()));
		// A satisfied rating on the collector tab is sent as level "3" with who "0".
		assertTrue(server.log().stream().anyMatch(l -> l.contains("assessEmpSatisfaction.action") && l.contains("\"level\":\"3\"")
				&& l.contains("\"who\":\"0\"")));
		// After a successful rating, the collector tab is disabled.
		AppBackend.await(() -> !feedback.findViewById(R.id.collector_tab).isEnabled());
	}

	@Test
	public void feedbackOnTheDistributorOfAWaybillAfterTappingItsTab() {
		String waybill = OlderApp.order(server, userId, "Qian Yi")[1];
		MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class,
				new android.content.Intent(context, MailDetailActivity.class).putExtra("delivery", waybill)).setup().get();
		click(detail, R.id.mail_detail_feedback);
		ServiceFeedbackActivity feedback = next(detail, ServiceFeedbackActivity.class);
		// the check has come back: the collector's side shows first
		AppBackend.await(() -> feedback.findViewById(R.id.distributor_radio_group).getVisibility() == View.INVISIBLE);
		// Switching tabs moves the rating to the distributor, which is sent with who "1".
		click(feedback, R.id.distributor_tab);
		click(feedback, R.id.distributor_satisfied);
		click(feedback, R.id.submit);
		AppBackend.await(() -> feedback.getString(R.string.toast_feedback_success).equals(toast()));
		assertTrue(server.log().stream().anyMatch(l -> l.contains("assessEmpSatisfaction.action") && l.contains("\"level\":\"3\"")
				&& l.contains("\"who\":\"1\"")));
	}
}
