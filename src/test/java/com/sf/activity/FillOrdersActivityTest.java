/*
 * Exercises the CN order form of the older screens against the backend from WithOlderBackend, with
 * a member signed in before each test. Forms are reached through the app's own paths: the home
 * send button, the draft list from MySFActivity, or the home screen widget. row lets the main
 * looper run before reading the list, so rows appear once the form has laid them out. Submits are
 * checked in the server log, and kept drafts through DraftResolver's stored drafts.
 */
package com.sf.activity;

import static com.sf.activity.OlderApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;
import static testsupport.Screens.open;
import static testsupport.Screens.toast;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sf.appWidget.WidgetProvider;
import com.sf.bean.Draft;
import com.sf.db.DraftResolver;
import com.sf.parse.PeopleListParser.Result.People;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppBackend;
import testsupport.Screens;
import testsupport.WithOlderBackend;

/** Fill in an order on the older screens, submit it, keep a draft and reopen it. */
@RunWith(RobolectricTestRunner.class)
public class FillOrdersActivityTest extends WithOlderBackend {
	private static final String MOBILE = "13800138011";
	/**
	 * Id of the signed-in member; address-book entries are filed under it.
	 */
	private String userId;

	@Before
	public void setUp() {
		OlderApp.region(context, "CN", "zh_CN");
		// Region and locale are set before signing in, so the screens open in the CN version.
		userId = OlderApp.signedInMember(server, context, MOBILE);
	}

	/** The form, opened from the home screen's send button, with its sender row shown. */
	private FillOrdersActivity openForm() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(home, R.id.homeSenderButton);
		FillOrdersActivity form = next(home, FillOrdersActivity.class);
		// The sender row appears only after the form's startup work, so the test waits until row 0
		// is a real row.
		AppBackend.await(() -> row(form, 0) != null);
		return form;
	}

	/** The form's row of a sender (0) or receiver (1...), as the list shows it. */
	private static View row(FillOrdersActivity form, int position) {
		ListView list = (ListView) form.findViewById(R.id.fillOrderListView);
		ShadowLooper.idleMainLooper();
		// getChildAt counts only laid-out views, header views included, so the adapter position is
		// shifted by the headers and by the first visible position. For example, with one header
		// and nothing scrolled, sender 0 is child 1.
		View child = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		// A view without a name field is not an order row, so it counts as absent and await keeps
		// waiting.
		return child == null || child.findViewById(R.id.fillItemName) == null ? null : child;
	}

	private static void type(View row, int id, String text) {
		((EditText) row.findViewById(id)).setText(text);
	}

	/** The form with its sender picked from the address book (import button, sender list). */
	private FillOrdersActivity formWithSenderFromAddressBook() {
		// One address-book entry is stored before the form opens, so the sender list has exactly
		// one row to pick.
		OlderApp.address(server, userId, "0", "Zhang San", MOBILE, OlderApp.NANSHAN, "Keji Road 1");
		FillOrdersActivity form = openForm();
		// The import button opens a popup; its fillOrderLayoutSF entry starts the picker for a
		// result.
		row(form, 0).findViewById(R.id.fillImport).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.fillOrderLayoutSF).performClick();
		// Robolectric records this start but does not run it, so the pick intent is resolved to
		// its activity and opened by hand.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		SenderListActivity senders = open(new Intent(pick).setComponent(
				context.getPackageManager().resolveActivity(pick, 0).activityInfo.getComponentName()));
		ListView people = (ListView) senders.findViewById(R.id.people);
		// The sender list loads from the server, so the click waits for a row.
		AppBackend.await(() -> people.getAdapter() != null && people.getAdapter().getCount() > 0);
		people.performItemClick(people.getChildAt(0), 0, 0);
		assertTrue(senders.isFinishing());
		// The picked result is handed back to the form by hand, since Robolectric does not deliver
		// results between activities.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(senders).getResultIntent());
		assertEquals("Zhang San", ((EditText) row(form, 0).findViewById(R.id.fillItemName)).getText().toString());
		return form;
	}

	@Test
	public void pickTheSenderFromTheAddressBookAndSubmitTheOrder() {
		FillOrdersActivity form = formWithSenderFromAddressBook();
		form.findViewById(R.id.fillOrderSubmitLayout).performClick();
		// Submitting without a weight is refused with a toast, and the form stays open.
		assertEquals(form.getString(R.string.alert_invalid_weight), toast());
		type(row(form, 0), R.id.fillItemWeight, "2");
		form.findViewById(R.id.fillOrderSubmitLayout).performClick();
		// The form finishes only after the order request has been answered.
		AppBackend.await(form::isFinishing);
		SubmitOrderSuccessActivity done = next(form, SubmitOrderSuccessActivity.class);
		// The logged order call must carry the picked sender's name and end with the server's
		// success answer.
		assertTrue(server.log().stream().anyMatch(l -> l.contains("addOrderAndWaybill.action") && l.contains("Zhang San")
				&& l.endsWith("{\"success\":\"0\",\"message\":\"\",\"result\":{}}")));
		click(done, R.id.btn_back_home);
		assertTrue(done.isFinishing());
		// Going home from the success screen sets the static flag for the home list to reload.
		assertTrue(SubmitOrderSuccessActivity.isNeedRefresh);
	}

	@Test
	public void keepADraftAndReopenIt() {
		FillOrdersActivity form = openForm();
		type(row(form, 0), R.id.fillItemName, "Wang Wu");
		type(row(form, 0), R.id.fillItemPhone, "13700000000");
		// The menu asks whether to keep the form as a draft; its positive button saves the draft
		// and closes the form.
		click(form, R.id.fillOrderMenu);
		OlderApp.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(form.isFinishing());

		MySFActivity mySf = Robolectric.buildActivity(MySFActivity.class).setup().get();
		click(mySf, R.id.draft_layout);
		DraftActivity drafts = next(mySf, DraftActivity.class);
		ListView list = (ListView) drafts.findViewById(R.id.drafts);
		// Exactly one draft must be listed, the one saved above.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		FillOrdersActivity reopened = next(drafts, FillOrdersActivity.class);
		// The reopened form fills its rows after it starts, so the test waits for the saved name
		// rather than just the row.
		AppBackend.await(() -> row(reopened, 0) != null
				&& "Wang Wu".equals(((EditText) row(reopened, 0).findViewById(R.id.fillItemName)).getText().toString()));
		assertEquals("13700000000", ((EditText) row(reopened, 0).findViewById(R.id.fillItemPhone)).getText().toString());
	}

	/** Back on a reopened draft asks before closing; saving keeps the receiver's payment label as the draft held it. */
	@Test
	public void backOnAReopenedDraftSavesItWithItsPaymentChoice() {
		// The draft is stored directly, with one receiver whose payment label is set, so the test
		// alone decides what the reopened form must keep.
		Draft kept = new Draft();
		People sender = new People(), receiver = new People();
		sender.setName("Wang Wu");
		receiver.setName("Li Si");
		receiver.setPaymentType("到付");
		kept.setSender(sender);
		kept.setReceivers(Collections.singletonList(receiver));
		DraftResolver.getInstance(context).insertDraft(kept);
		MySFActivity mySf = Robolectric.buildActivity(MySFActivity.class).setup().get();
		click(mySf, R.id.draft_layout);
		DraftActivity draftScreen = next(mySf, DraftActivity.class);
		ListView list = (ListView) draftScreen.findViewById(R.id.drafts);
		list.performItemClick(list.getChildAt(0), 0, 0);
		FillOrdersActivity form = next(draftScreen, FillOrdersActivity.class);
		// once its tool bar, shown on the first openings, has folded away (its timer would hold up a later test's requests)
		AppBackend.await(() -> row(form, 0) != null && form.findViewById(R.id.toolLayout).getVisibility() == View.GONE);
		// Back is sent as a down and an up key event through the window, the way a hardware key
		// arrives, rather than by calling onBackPressed.
		form.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		form.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		// The form must stay open while it asks whether to save.
		assertFalse(form.isFinishing());
		OlderApp.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(form.isFinishing());
		List<Draft> drafts = DraftResolver.getInstance(context).fetchDrafts();
		// Still one draft after saving, so saving the reopened draft did not add a second one.
		assertEquals(1, drafts.size());
		// The payment label must come back exactly as the stored draft held it.
		assertEquals("到付", drafts.get(0).getReceivers().get(0).getPaymentType());
	}

	@Test
	public void aSubmitThatFailsOffersToKeepTheOrderAsADraft() {
		FillOrdersActivity form = formWithSenderFromAddressBook();
		type(row(form, 0), R.id.fillItemWeight, "1.5");
		// With the server stopped, the submit fails, and the form then offers its save dialog.
		server.stop();
		form.findViewById(R.id.fillOrderSubmitLayout).performClick();
		// The dialog appears only after the failed request returns, so the test waits for the
		// dialog holding the save button.
		AppBackend.await(() -> OlderApp.shownDialog(R.id.fill_order_save_button) != null);
		OlderApp.shownDialog(R.id.fill_order_save_button).findViewById(R.id.fill_order_save_button).performClick();
		assertTrue(form.isFinishing());
		List<Draft> drafts = DraftResolver.getInstance(context).fetchDrafts();
		assertEquals(1, drafts.size());
		assertEquals("Zhang San", drafts.get(0).getSender().getName());
		// The typed weight is kept on the draft's sender as the same text.
		assertEquals("1.5", drafts.get(0).getSender().getWeight());
	}

	/** Outside CN this form is opened by the home screen widget's send button (the HK home opens FillOrdersOSActivity). */
	@Test
	public void outsideChinaTheCarriageButtonTakesTheSenderAndTheReceiverOnceTheSenderIsLocated() {
		// The region is switched to HK within this test, before the widget is used.
		OlderApp.region(context, "HK", "zh_TW");
		AppWidgetManager widgets = AppWidgetManager.getInstance(context);
		// A widget instance is created from the app's provider, and a click on its send view
		// starts the form.
		int widget = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.widget_layout);
		shadowOf(widgets).getViewFor(widget).findViewById(R.id.widget_post).performClick();
		ShadowLooper.idleMainLooper();
		// the form the widget's send button opens, seen before its background locate has answered
		ActivityController<FillOrdersActivity> opening = Robolectric.buildActivity(FillOrdersActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
		ListView list = (ListView) opening.get().findViewById(R.id.fillOrderListView);
		ListAdapter unlocated = list.getAdapter();
		// The rest of the lifecycle runs here; the test then waits until the located sender has
		// replaced that adapter.
		FillOrdersActivity form = opening.start().postCreate(null).resume().visible().topActivityResumed(true).get();
		AppBackend.await(() -> list.getAdapter() != unlocated);
		click(form, R.id.fillOrderCarriage);
		Intent carriage = Screens.started(form, CarrigeActivity.class);
		// The carriage screen must get both the sender and the receiver extras.
		assertTrue(carriage.hasExtra("sender") && carriage.hasExtra("addressee"));
	}
}
