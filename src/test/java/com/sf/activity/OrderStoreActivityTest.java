/*
 * Exercises the store-order form opened for a sending store, with a signed-in CN member and a
 * location fix fed through LocationFeed, set in setUp and cleared in tearDown. The helpers reach
 * the form's list rows by position: row 0 is the sender, row 1 the receiver. A complete submit is
 * kept as a reservation, read back through BerthResolver; backing out keeps a draft, read through
 * StoreDraftResolver; incomplete forms are refused with toasts. The receiver's store picker is
 * driven by hand and its result is passed back to the form.
 */
package com.sf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.toast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.amap.api.location.LocationFeed;
import com.britenix.android.base.BaseActivity;
import com.sf.bean.OrderDraft;
import com.sf.db.BerthResolver;
import com.sf.db.StoreDraftResolver;
import com.sf.parse.SFStoreListParser;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppBackend;
import testsupport.WithOlderBackend;

/** A store order (send at one store, pick up at another), kept as a reservation or as a draft. */
@RunWith(RobolectricTestRunner.class)
public class OrderStoreActivityTest extends WithOlderBackend {
	private static final String MOBILE = "13800138066";
	/**
	 * Set in setUp; kept orders are looked up under this id.
	 */
	private String userId;

	@Before
	public void setUp() {
		OlderApp.region(context, "CN", "zh_CN");
		userId = OlderApp.signedInMember(server, context, MOBILE);
		LocationFeed.set(22.5400, 113.9500, "755");
	}

	@After
	public void tearDown() {
		// LocationFeed is static, so clearing it keeps this fix from reaching later tests.
		LocationFeed.clear();
	}

	/** The form as SFStoreSearchActivity opens it for the store picked to send at. */
	private OrderStoreActivity openForm() {
		// Builds the store the way the store list delivers it; the form prefills the sender row
		// from its address.
		SFStoreListParser.AddressBean address = new SFStoreListParser.AddressBean();
		address.setCountrycode("CN");
		address.setProvinceid("440000");
		address.setProvincename("广东省");
		address.setCityid("440300");
		address.setCityname("深圳市");
		address.setCountyname("南山区");
		address.setAddress("Keyuan Road 18, Nanshan");
		SFStoreListParser.Result.Store store = new SFStoreListParser.Result.Store();
		store.setStoreId("ST755001");
		store.setAddressBean(address);
		return Robolectric.buildActivity(OrderStoreActivity.class,
				new Intent(context, OrderStoreActivity.class).putExtra(OrderStoreActivity.STORE, store)).setup().get();
	}

	private static View row(OrderStoreActivity form, int position) {
		ListView list = (ListView) form.findViewById(R.id.fillOrderListView);
		ShadowLooper.idleMainLooper();
		// getChildAt counts only the visible children, so the first visible position is
		// subtracted; for position 1 with 0 visible first, this is child 1. Idling first lets the
		// adapter's posted work run.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void type(OrderStoreActivity form, int position, String name, String phone) {
		((EditText) row(form, position).findViewById(R.id.fillItemName)).setText(name);
		((EditText) row(form, position).findViewById(R.id.fillItemPhone)).setText(phone);
	}

	/** The receiver's pick-up store chosen among the stores near by (the row's store button). */
	private void pickUpStore(OrderStoreActivity form) {
		// The receiver row's store button opens the picker.
		row(form, 1).findViewById(R.id.fillImportStore).performClick();
		StoreReceviceListActivity stores = next(form, StoreReceviceListActivity.class);
		ListView near = (ListView) stores.findViewById(R.id.near_stores);
		// Near stores load from the backend around the fed fix.
		AppBackend.await(() -> OlderApp.rows(near) > 0);
		near.performItemClick(near.getChildAt(0), 0, 0);
		assertTrue(stores.isFinishing());
		// Robolectric does not deliver the picker's result by itself, so its result intent is
		// passed back to the form.
		shadowOf(form).receiveResult(new Intent(form, StoreReceviceListActivity.class), Activity.RESULT_OK,
				shadowOf(stores).getResultIntent());
	}

	@Test
	public void aStoreOrderWithoutWaybillIsKeptAsAReservation() {
		OrderStoreActivity form = openForm();
		// The sender's street comes from the store's address.
		assertEquals("Keyuan Road 18, Nanshan",
				((EditText) row(form, 0).findViewById(R.id.fillItemAddressDetail)).getText().toString());
		type(form, 0, "Zhang San", "13800138066");
		pickUpStore(form);
		type(form, 1, "Li Si", "13600000000");
		form.findViewById(R.id.fillOrderSubmitLayout).performClick();
		assertTrue(form.isFinishing());
		List<OrderDraft> kept = BerthResolver.getInstance(context).fetchBerth("1", userId);
		// Exactly one order is kept for the member, and it carries both names and the store's
		// address.
		assertEquals(1, kept.size());
		assertEquals("Zhang San", kept.get(0).getSender().getName());
		assertEquals("Li Si", kept.get(0).getReceivers().get(0).getName());
		assertEquals("Keyuan Road 18, Nanshan", kept.get(0).getSender().getAddress());
	}

	@Test
	public void theSendingStoresRowNamesItsDistrictOnce() {
		OrderStoreActivity form = openForm();
		// The row joins province, city and county with "/", the county appearing a single time.
		assertEquals("广东省/深圳市/南山区",
				((EditText) row(form, 0).findViewById(R.id.fillItemAddress)).getText().toString());
	}

	@Test
	public void aFormWithoutTheReceiversNameOrAFullPhoneIsRefused() {
		OrderStoreActivity form = openForm();
		// A 5-digit phone is refused first; once the phone is complete, the empty receiver row is
		// refused for its name.
		type(form, 0, "Zhang San", "13800");
		form.findViewById(R.id.fillOrderSubmitLayout).performClick();
		assertEquals(form.getString(R.string.nophone), toast());
		type(form, 0, "Zhang San", "13800138066");
		form.findViewById(R.id.fillOrderSubmitLayout).performClick();
		assertEquals(form.getString(R.string.noname), toast());
		assertFalse(form.isFinishing());
		// Nothing was kept for the member.
		assertTrue(BerthResolver.getInstance(context).fetchBerth("1", userId).isEmpty());
	}

	@Test
	public void theReceiversStorePickerWithFollowedStoresWaitsForAFixToListTheNearOnes() {
		// Makes the member follow the sending store, so the followed list holds one store.
		OlderApp.post(server, "store/storeinfo/attention", null, "userid", userId, "store_id", "ST755001", "type", "0");
		// no location fix has come yet when the followed stores arrive
		LocationFeed.clear();
		// Clears the fix cached on BaseActivity as well, so the picker truly has none.
		BaseActivity.location = null;
		OrderStoreActivity form = openForm();
		row(form, 1).findViewById(R.id.fillImportStore).performClick();
		StoreReceviceListActivity stores = next(form, StoreReceviceListActivity.class);
		ListView followed = (ListView) stores.findViewById(R.id.attent_stores);
		// Followed stores show without a fix, while the near list waits until one arrives.
		AppBackend.await(() -> OlderApp.rows(followed) == 1);
		LocationFeed.set(22.5400, 113.9500, "755");
		ListView near = (ListView) stores.findViewById(R.id.near_stores);
		AppBackend.await(() -> OlderApp.rows(near) > 0);
	}

	@Test
	public void leavingAStartedFormKeepsItAsAStoreDraft() {
		OrderStoreActivity form = openForm();
		type(form, 0, "Wang Wu", "13700000000");
		// Back on a form that has input asks whether to keep it; the positive button saves a
		// draft.
		form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		OlderApp.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(form.isFinishing());
		assertEquals("Wang Wu", StoreDraftResolver.getInstance(context).fetchDrafts().get(0).getSender().getName());
	}

	@Test
	public void aRowsImportButtonShowsItsChoicesAt153By102Dp() {
		OrderStoreActivity form = openForm();
		row(form, 0).findViewById(R.id.fillImport).performClick();
		// The last popup window shown, taken from the application's shadow.
		PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(choices.isShowing() && choices.getContentView().findViewById(R.id.fillOrderLayoutSF) != null);
		float density = form.getResources().getDisplayMetrics().density;
		// Sizes are dp times density, truncated by the cast; at density 1.5, 153 becomes 229 and
		// 102 becomes 153.
		assertEquals((int) (153f * density), choices.getWidth());
		assertEquals((int) (102f * density), choices.getHeight());
	}
}
