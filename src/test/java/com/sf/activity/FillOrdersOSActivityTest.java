/*
 * Exercises the Hong Kong order form of the older screens. Before each test a member is signed in
 * with region HK, and forms are opened from HomeOSActivity's send button. contact and type fill
 * the sender and receiver rows, and row scrolls the list so the wanted row is laid out before it
 * is read. Refusals are checked by toast, and accepted orders by the server log, where orders
 * counts the order calls.
 */
package com.sf.activity;

import static com.sf.activity.OlderApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.text;
import static testsupport.Screens.toast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sf.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppBackend;
import testsupport.Screens;
import testsupport.WithOlderBackend;

/** The Hong Kong order form of the older screens, a sender and one receiver with its goods. */
@RunWith(RobolectricTestRunner.class)
public class FillOrdersOSActivityTest extends WithOlderBackend {
	private static final String MOBILE = "13800138012";

	@Before
	public void setUp() {
		OlderApp.region(context, "HK", "zh_TW");
		OlderApp.signedInMember(server, context, MOBILE);
	}

	/** The form, opened from the Hong Kong home screen's send button, with its sender and receiver rows shown. */
	private FillOrdersOSActivity openForm() {
		HomeOSActivity home = Robolectric.buildActivity(HomeOSActivity.class).setup().get();
		click(home, R.id.homeSenderButton);
		FillOrdersOSActivity form = next(home, FillOrdersOSActivity.class);
		// Waits for the receiver row and for the form's page-info request to appear in the log, so
		// later steps run after that request.
		AppBackend.await(() -> row(form, 1) != null
				&& server.log().stream().anyMatch(l -> l.contains("getOrderpageInfo.action")));
		return form;
	}

	/** The form's row of the sender (0) or the receiver (1), scrolled to the top of the list. */
	private static View row(FillOrdersOSActivity form, int position) {
		ListView list = (ListView) form.findViewById(R.id.fillOrderListView);
		// Scrolling the row to the top makes sure it is laid out; the list has no headers to skip,
		// so the child index is position minus first visible.
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		// A view without a name field is not an order row, so it counts as absent.
		return child == null || child.findViewById(R.id.fillItemName) == null ? null : child;
	}

	private static void type(FillOrdersOSActivity form, int position, int id, String text) {
		((EditText) row(form, position).findViewById(id)).setText(text);
	}

	/** Name, phone and street typed into a row, and a Hong Kong district picked on the region picker's middle tab. */
	private void contact(FillOrdersOSActivity form, int position, String name, String phone, String street) {
		type(form, position, R.id.fillItemName, name);
		type(form, position, R.id.fillItemPhone, phone);
		type(form, position, R.id.fillItemAddressDetail, street);
		row(form, position).findViewById(R.id.fillItemAddress).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The picker's middle tab holds the Hong Kong districts, on its center_left wheel.
		picker.findViewById(R.id.tab_center).performClick();
		WheelView places = (WheelView) picker.findViewById(R.id.center_left);
		// The first three wheel places are tried in turn, stopping as soon as the address field
		// starts with the expected region label; after three tries the field is left as it is.
		for (int i = 0; i < 3 && !text(row(form, position), R.id.fillItemAddress).startsWith("香港"); i++) {
			places.setCurrentItem(i);
			ShadowLooper.idleMainLooper();
		}
	}

	private long orders() {
		// Order submissions counted from the log; a refused form must leave this at 0.
		return server.log().stream().filter(l -> l.contains("addOrderAndWaybill.action")).count();
	}

	@Test
	public void sendAParcelWithinHongKong() {
		FillOrdersOSActivity form = openForm();
		contact(form, 0, "Chan Tai Man", "91234567", "Nathan Road 1");
		contact(form, 1, "Wong Siu Ming", "98765432", "Queen's Road Central 8");
		// Tapping the goods-type field fills in a content, which the next check requires.
		row(form, 1).findViewById(R.id.fillItemStyle).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(text(row(form, 1), R.id.fillItemContent).length() > 0);
		type(form, 1, R.id.fill_weight, "1.5");
		type(form, 1, R.id.itemtotalPrice, "300");
		form.findViewById(R.id.fillOrderSubmitLayout).performClick();
		AppBackend.await(form::isFinishing);
		SubmitOrderSuccessActivity done = next(form, SubmitOrderSuccessActivity.class);
		// The success screen shows its tw description text.
		assertEquals(done.getString(R.string.submit_string_description_tw), text(done, R.id.submit_success_description));
		// One logged order call must carry both names, the HK0 text and the declared value 300,
		// and end with the server's success answer.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("addOrderAndWaybill.action") && l.contains("Chan Tai Man")
				&& l.contains("Wong Siu Ming") && l.contains("HK0") && l.contains("300")
				&& l.endsWith("{\"success\":\"0\",\"message\":\"\",\"result\":{}}")));
		// Exactly one order was sent.
		assertEquals(1, orders());
		// the sender is kept for the next order (no default sender in the address book); its Hong Kong address is
		// no foreign one, which would want a zip code
		FillOrdersOSActivity again = openForm();
		assertEquals("Chan Tai Man", text(row(again, 0), R.id.fillItemName));
		contact(again, 1, "Lee Ka Yan", "97654321", "Des Voeux Road 3");
		row(again, 1).findViewById(R.id.fillItemStyle).performClick();
		type(again, 1, R.id.fill_weight, "1");
		type(again, 1, R.id.itemtotalPrice, "100");
		again.findViewById(R.id.fillOrderSubmitLayout).performClick();
		AppBackend.await(again::isFinishing);
	}

	@Test
	public void theCarriageButtonWithOnlyTheSenderRowOpensTheCarriageScreenForTheSender() {
		// CN here while HomeOSActivity opens the form, so the form shows only the sender row.
		OlderApp.region(context, "CN", "zh_CN");
		HomeOSActivity home = Robolectric.buildActivity(HomeOSActivity.class).setup().get();
		click(home, R.id.homeSenderButton);
		FillOrdersOSActivity form = next(home, FillOrdersOSActivity.class);
		assertEquals(1, Screens.rows((ListView) form.findViewById(R.id.fillOrderListView)));
		click(form, R.id.fillOrderCarriage);
		Intent carriage = Screens.started(form, CarrigeActivity.class);
		assertTrue(carriage.hasExtra("sender"));
		// With no receiver row, only the sender goes to the carriage screen.
		assertFalse(carriage.hasExtra("addressee"));
	}

	@Test
	public void aReceiverWithoutGoodsTypeOrDeclaredValueIsRefused() {
		FillOrdersOSActivity form = openForm();
		contact(form, 0, "Chan Tai Man", "91234567", "Nathan Road 1");
		contact(form, 1, "Wong Siu Ming", "98765432", "Queen's Road Central 8");
		type(form, 1, R.id.fill_weight, "1.5");
		form.findViewById(R.id.fillOrderSubmitLayout).performClick();
		// Without a goods type the first refusal comes up, and nothing is sent.
		assertEquals(form.getString(R.string.alert_invalid_shipmenttype), toast());
		row(form, 1).findViewById(R.id.fillItemStyle).performClick();
		form.findViewById(R.id.fillOrderSubmitLayout).performClick();
		// Once a type is picked, the missing declared value is refused next.
		assertEquals(form.getString(R.string.alert_invalid_shipmentprice), toast());
		ShadowLooper.idleMainLooper();
		assertFalse(form.isFinishing());
		// Neither refusal sent an order.
		assertEquals(0, orders());
	}
}
