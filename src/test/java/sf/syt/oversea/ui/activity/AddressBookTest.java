/*
 * Tests the oversea address book: adding, editing and deleting an address, the editor's refusals,
 * delete without a network, and the logged-out case. Each test runs as a logged-in SG user. The
 * static helpers reach the ListView inside the pull-to-refresh widget and turn address positions
 * into adapter positions past its header rows, so rows can be read and tapped as the user sees
 * them. addAddress drives the editor and returns only when the editor has finished and the list
 * holds the new name, since the list may still be loading while the editor saves.
 */
package sf.syt.oversea.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.click;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.rows;
import static testsupport.Screens.tab;
import static testsupport.Screens.toast;
import static testsupport.Screens.type;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.CountryStore;
import sf.syt.common.util.tools.UserUtils;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** The oversea address book (list, add, edit, delete) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends WithBackend {

	@Before
	public void setUp() {
		AppState.storeRegion(context, "SG");
		// The user must be logged in before the list screen starts; otherwise it only asks for
		// login.
		Oversea.logIn(context, "amy@example.com");
	}

	static ListView list(AddressListActivity book) {
		// The ListView inside the pull-to-refresh widget, where rows and header views live.
		return book.refreshListView.getRefreshableView();
	}

	/** The row of an address as the list shows it. */
	static View row(AddressListActivity book, int position) {
		ListView list = list(book);
		// Adapter positions include header views, so with one header, address 0 is adapter
		// position 1.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	static String rowText(AddressListActivity book, int position, int id) {
		return ((TextView) row(book, position).findViewById(id)).getText().toString();
	}

	static void tapRow(AddressListActivity book, int position) {
		ListView list = list(book);
		int p = position + list.getHeaderViewsCount();
		// Clicks the adapter position and its item id, so the listener gets the same values as a
		// real tap.
		list.performItemClick(row(book, position), p, list.getAdapter().getItemId(p));
	}

	/** Adds a Singapore address through the editor the list's "add" opens. */
	static void addAddress(AddressListActivity book, String name, String mobile, String street, boolean asDefault) {
		click(book, R.id.head_right);
		EditAddressActivity edit = next(book, EditAddressActivity.class);
		// The editor fills the region field with the country name for the user's country code.
		String country = new CountryStore(edit).getCountry(UserUtils.getCountryCode(edit)).getName();
		assertEquals(country, ((TextView) edit.findViewById(R.id.choose_region)).getText().toString());
		type(edit, R.id.name, name);
		type(edit, R.id.mobile_num, mobile);
		type(edit, R.id.detail_address, street);
		if (asDefault) {
			edit.findViewById(R.id.default_address).performClick();
			// Idling the looper for one second lets the default toggle finish its pending work
			// before save.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		click(edit, R.id.save_btn);
		// the list may still be loading its first page when the editor opens: wait for the new entry and the saved answer
		AppBackend.await(() -> edit.isFinishing() && book.addressList.stream().anyMatch(a -> name.equals(a.getFullname())));
	}

	@Test
	public void addEditAndDeleteAnAddressFromMyTab() {
		SytMainActivity main = launch(SytMainActivity.class);
		tab(main, 2);
		main.findViewById(R.id.directory_layout).performClick();
		AddressListActivity book = next(main, AddressListActivity.class);
		// The empty-list tip has to be showing first, so the first page has loaded before anything
		// is added.
		AppBackend.await(() -> book.noInfoTipView.getVisibility() == View.VISIBLE);

		addAddress(book, "Amy Lim", "91234567", "1 Orchard Road", true);
		assertEquals(View.GONE, book.noInfoTipView.getVisibility());
		assertEquals("Amy Lim", rowText(book, 0, R.id.address_name));
		assertTrue(book.addressList.get(0).isDefault());
		// Saving a default address also writes it to the "defaultSender" cache entry.
		assertTrue(CacheManager.getInstance(context).getString("defaultSender").contains("1 Orchard Road"));
		assertEquals(1, rows(list(book)));

		tapRow(book, 0);
		EditAddressActivity edit = next(book, EditAddressActivity.class);
		assertEquals("1 Orchard Road", ((TextView) edit.findViewById(R.id.detail_address)).getText().toString());
		type(edit, R.id.detail_address, "8 Marina Boulevard");
		click(edit, R.id.save_btn);
		// The edit replaces the existing entry instead of adding one; the list must still hold a
		// single address with the new street.
		AppBackend.await(() -> book.addressList.size() == 1 && "8 Marina Boulevard".equals(book.addressList.get(0).getAddress()));
		assertTrue(rowText(book, 0, R.id.address_detail).contains("8 Marina Boulevard"));
		// every reload the add and the edit started has been answered before the delete (a late one would undo it)
		AppBackend.awaitQuiet(server);

		ListView list = list(book);
		// A long press on the first row opens a confirmation dialog, and its bt_goto button
		// confirms the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, row(book, 0), list.getHeaderViewsCount(), 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.bt_goto).performClick();
		AppBackend.await(() -> book.addressList.isEmpty());
		assertEquals(book.getString(R.string.delete_success), toast());
		// Once the list is empty the tip shows again.
		assertEquals(View.VISIBLE, book.noInfoTipView.getVisibility());
	}

	@Test
	public void editorRefusesIncompleteFormThenShowsTheServerRefusal() {
		AddressListActivity book = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		AppBackend.await(() -> book.noInfoTipView.getVisibility() == View.VISIBLE);
		click(book, R.id.head_right);
		EditAddressActivity edit = next(book, EditAddressActivity.class);

		type(edit, R.id.mobile_num, "91234567");
		type(edit, R.id.detail_address, "1 Orchard Road");
		click(edit, R.id.save_btn);
		// A missing name makes the form incomplete.
		assertEquals(edit.getString(R.string.notComplete), toast());

		type(edit, R.id.name, "Amy Lim");
		// A detail address of only spaces also counts as incomplete.
		type(edit, R.id.detail_address, "   ");
		click(edit, R.id.save_btn);
		assertEquals(edit.getString(R.string.notComplete), toast());

		// overseas numbers are not checked on the phone; the server refuses a malformed one
		type(edit, R.id.detail_address, "1 Orchard Road");
		type(edit, R.id.mobile_num, "9123-abc");
		click(edit, R.id.save_btn);
		// The malformed mobile reaches the server, which refuses it; the editor stays open and
		// nothing is added.
		AppBackend.await(() -> "mobile is not valid".equals(toast()));
		assertFalse(edit.isFinishing());
		assertTrue(book.addressList.isEmpty());

		// the region row opens the overseas region picker
		click(edit, R.id.choose_region);
		// The region picker is started with show_tab set to "overseas".
		assertEquals("overseas", testsupport.Screens.started(edit, sf.syt.common.widget.RegionCountrySelectActivity.class).getStringExtra("show_tab"));
	}

	@Test
	public void deleteWithoutNetworkKeepsTheAddressAndSaysSo() {
		AddressListActivity book = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		AppBackend.await(() -> book.noInfoTipView.getVisibility() == View.VISIBLE);
		addAddress(book, "Amy Lim", "91234567", "1 Orchard Road", false);

		// Stopping the server makes the delete request fail.
		server.stop();
		ListView list = list(book);
		list.getOnItemLongClickListener().onItemLongClick(list, row(book, 0), list.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_goto).performClick();
		AppBackend.await(() -> book.getString(R.string.msg_network_fail).equals(toast()));
		// The failed delete keeps the address in the list.
		assertEquals(1, book.addressList.size());
		// The server is started again and the inherited field reassigned, so later steps have a
		// running server.
		server = AppBackend.start(context);
	}

	@Test
	public void loggedOutAddressBookAsksForLogin() {
		UserUtils.clearLoginUser(context);
		AddressListActivity book = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		// A logged-out user gets the go-to-login toast as soon as the screen starts.
		assertEquals(book.getString(R.string.you_no_login_goto_login), toast());
		click(book, R.id.head_right);
		// The add button starts no activity while logged out.
		assertEquals(null, org.robolectric.Shadows.shadowOf(book).getNextStartedActivity());
	}
}
