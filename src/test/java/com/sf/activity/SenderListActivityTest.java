/*
 * Robolectric tests cover the older address book: senders and receivers are added through the
 * editor, then shown, edited and deleted. Saved rows are checked in the list, in
 * AddressBookResolver's local store and in the server log. A list is reached the way My SF reaches
 * it, by resolving its implicit VIEW intent. Each editor is opened for a result, which the test
 * hands back to the list by hand so the list reloads. Helpers type text and then remove focus,
 * which the editor needs, and they retry the region tap until the picker's table has loaded.
 */
package com.sf.activity;

import static com.sf.activity.OlderApp.awaitAlert;
import static com.sf.activity.OlderApp.click;
import static com.sf.activity.OlderApp.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.sf.db.AddressBookResolver;
import com.sf.parse.PeopleListParser.Result.People;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppBackend;
import testsupport.WithOlderBackend;

/** The older screens' address book: senders and receivers added, shown, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class SenderListActivityTest extends WithOlderBackend {
	/**
	 * The signed-in number, also entered below as the sender's own phone.
	 */
	private static final String MOBILE = "13800138033";
	private String userId;

	@Before
	public void setUp() {
		OlderApp.region(context, "CN", "zh_CN");
		userId = OlderApp.signedInMember(server, context, MOBILE);
	}

	/** The list an address-book button of My SF opens (an implicit intent, resolved as the system does). */
	private <T extends Activity> T openList(int button) {
		MySFActivity mySf = Robolectric.buildActivity(MySFActivity.class).setup().get();
		click(mySf, button);
		Intent view = shadowOf(mySf).getNextStartedActivity();
		// Fails early if My SF stops opening the list through a VIEW intent.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Resolves the component through the package manager as the system would, then builds the
		// activity from a copy of the intent.
		return open(new Intent(view).setComponent(
				context.getPackageManager().resolveActivity(view, 0).activityInfo.getComponentName()));
	}

	/** Types into a field of the editor; the editor takes a field's text when the field loses focus. */
	private static void enter(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		// Focus is given first and taken away after setting the text. Without losing focus, the
		// editor never takes the typed value.
		field.requestFocus();
		field.setText(text);
		field.clearFocus();
	}

	/** Taps the region field (once its picker has loaded the region table): the picker starts on its first place. */
	private static void pickRegion(Activity a) {
		TextView region = (TextView) a.findViewById(R.id.region);
		AppBackend.await(() -> {
			if (!region.getText().toString().contains("/")) {
				// Taps only while no slash shows, so a region already set is not tapped again.
				// Taps before the table loads leave the text unchanged, and the loop retries.
				click(a, R.id.region);
			}
			return region.getText().toString().contains("/");
		});
	}

	@Test
	public void addASenderThenSeeEditAndDeleteIt() {
		SenderListActivity senders = openList(R.id.sender_layout);
		ListView list = (ListView) senders.findViewById(R.id.people);
		click(senders, R.id.add);
		Intent addIntent = shadowOf(senders).getNextStartedActivityForResult().intent;
		AddingOrUpdatingSenderActivity add = open(addIntent);
		click(add, R.id.save);
		// An empty form is refused by its name first.
		assertEquals(add.getString(R.string.sender_name_not_empty), awaitAlert());
		enter(add, R.id.people, "Zhang San");
		enter(add, R.id.mobile_or_phone, "13800138033");
		click(add, R.id.save);
		// With a name and phone present, the region is checked next, before the address.
		assertEquals(add.getString(R.string.alert_invalid_sender_region), awaitAlert());
		pickRegion(add);
		// The picker's first place is the Xuhui district of Shanghai.
		assertEquals("上海市/上海市/徐汇区", ((TextView) add.findViewById(R.id.region)).getText().toString());
		enter(add, R.id.address, "Keji Road 1");
		click(add, R.id.save);
		AppBackend.await(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// Hands the editor's OK result back to the list by hand, which makes the list reload its
		// rows.
		shadowOf(senders).receiveResult(addIntent, Activity.RESULT_OK, null);
		assertEquals(1, rows(list));
		People saved = (People) list.getItemAtPosition(0);
		assertEquals("Zhang San", saved.getName());
		// The picked district is saved by its county id.
		assertEquals("310104", saved.getCountyId());

		list.performItemClick(list.getChildAt(0), 0, 0);
		SenderDetailActivity detail = open(shadowOf(senders).getNextStartedActivityForResult().intent);
		assertEquals("Zhang San", ((TextView) detail.findViewById(R.id.people)).getText().toString());
		click(detail, R.id.edit);
		AddingOrUpdatingSenderActivity edit = open(shadowOf(detail).getNextStartedActivityForResult().intent);
		enter(edit, R.id.address, "Keji Road 99");
		click(edit, R.id.save);
		AppBackend.await(edit::isFinishing);
		// The edit is checked in the local store rather than the list, by reading this member's
		// first type "0" row.
		assertEquals("Keji Road 99", AddressBookResolver.getInstance(context).selectByTypeAndUserId("0", userId).get(0)
				.getAddress());

		// The new editor gets the saved People as JSON under "people", which opens it on an
		// existing entry with delete available.
		edit = Robolectric.buildActivity(AddingOrUpdatingSenderActivity.class,
				new Intent(context, AddingOrUpdatingSenderActivity.class).putExtra("people",
						new com.google.gson.Gson().toJson(saved))).setup().get();
		click(edit, R.id.delete);
		// Confirms the delete in the dialog it raises.
		OlderApp.shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AddingOrUpdatingSenderActivity deleting = edit;
		AppBackend.await(deleting::isFinishing);
		List<People> left = AddressBookResolver.getInstance(context).selectByTypeAndUserId("0", userId);
		// With no sender left, the store may give null or an empty list, so either counts as
		// deleted.
		assertTrue(left == null || left.isEmpty());
		// The server must also have seen setDefaultAddress.action with cmd_type "0".
		assertTrue(server.log().stream().anyMatch(l -> l.contains("setDefaultAddress.action") && l.contains("\"cmd_type\":\"0\"")));
	}

	@Test
	public void aReceiverNeedsItsPhoneAndAddress() {
		ReceiverListActivity receivers = openList(R.id.receiver_layout);
		ListView list = (ListView) receivers.findViewById(R.id.people);
		click(receivers, R.id.add);
		Intent addIntent = shadowOf(receivers).getNextStartedActivityForResult().intent;
		AddingOrUpdatingReceiverActivity add = open(addIntent);
		enter(add, R.id.people, "Li Si");
		click(add, R.id.save);
		// For a receiver, a missing phone is reported first.
		assertEquals(add.getString(R.string.hint_phone), awaitAlert());
		enter(add, R.id.mobile_or_phone, "phone?");
		click(add, R.id.save);
		// Text that is not a phone number gets its own alert.
		assertEquals(add.getString(R.string.alert_phone_or_tel_incorrect), awaitAlert());
		enter(add, R.id.mobile_or_phone, "13600000000");
		pickRegion(add);
		click(add, R.id.save);
		// With phone and region set, the missing address is the last thing refused.
		assertEquals(add.getString(R.string.alert_invalid_address), awaitAlert());
		enter(add, R.id.address, "Jianguo Road 8");
		click(add, R.id.save);
		AppBackend.await(add::isFinishing);
		shadowOf(receivers).receiveResult(addIntent, Activity.RESULT_OK, null);
		assertEquals(1, rows(list));
		assertEquals("Li Si", ((People) list.getItemAtPosition(0)).getName());
		// Receivers are saved with type "1", while the senders above are read back with "0".
		assertEquals("1", ((People) list.getItemAtPosition(0)).getType());
	}
}
