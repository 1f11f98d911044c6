/*
 * Drives the hmt address book for a logged-in HK member whose region list was loaded in setUp.
 * openBook reaches the list from tab 2 of the main screen. The editor's region choice goes through
 * RegionCountrySelectActivity, which pickRegion builds and answers by hand. Saves, reloads and
 * deletes are waited for on the list's addressList, which the list's loads fill. A second openBook
 * checks that the server kept the change.
 */
package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sf.syt.hmt.ui.activity.Hmt.clickItem;
import static testsupport.Screens.click;
import static testsupport.Screens.handBack;
import static testsupport.Screens.launch;
import static testsupport.Screens.next;
import static testsupport.Screens.tab;
import static testsupport.Screens.toast;
import static testsupport.Screens.type;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.common.widget.RegionCountrySelectActivity;
import sf.syt.hmt.model.bean.AddressInfo;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.WithBackend;

/** Add, edit and delete a sender address through the hmt address book. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends WithBackend {

	@Before
	public void setUp() {
		// Region, member and region data must all exist before any screen opens, because both the
		// book and the editor read them.
		AppState.storeRegion(context, "HK");
		Hmt.logIn(context, server, "51234567");
		AppBackend.loadRegions(context);
	}

	private AddressListActivity openBook() {
		SytMainActivity main = launch(SytMainActivity.class);
		tab(main, 2);
		click(main, R.id.directory_layout);
		AddressListActivity book = next(main, AddressListActivity.class);
		// The list loads in the background; it has loaded once the empty-tip is shown or the list
		// holds an address.
		AppBackend.await(() -> book.noInfoTip.getVisibility() == android.view.View.VISIBLE || !book.addressList.isEmpty());
		return book;
	}

	/** Picks Hong Kong / Kowloon / Yau Tsim Mong in the region screen the editor opens and hands the pick back. */
	static void pickRegion(Activity editor) {
		// The region screen was only requested for a result, not run, so it is built here from the
		// request intent and its result is later passed back with handBack.
		Intent request = Hmt.nextForResult(editor, RegionCountrySelectActivity.class).intent;
		RegionCountrySelectActivity select = org.robolectric.Robolectric.buildActivity(RegionCountrySelectActivity.class, request)
				.setup().get();
		AdapterView<?> grid = (AdapterView<?>) select.findViewById(R.id.hmt_gridview);
		clickItem(grid, "Hong Kong");
		// Each tap replaces the grid with the next level; the wait for the new count (3, then 2)
		// makes sure the next label is tapped in the new level.
		AppBackend.await(() -> grid.getAdapter().getCount() == 3);
		clickItem(grid, "Kowloon");
		AppBackend.await(() -> grid.getAdapter().getCount() == 2);
		clickItem(grid, "Yau Tsim Mong");
		assertTrue(select.isFinishing());
		handBack(editor, request, select);
	}

	private static ListView rows(AddressListActivity book) {
		// refreshListView wraps the list; the rows and header views live in the inner ListView.
		return (ListView) book.refreshListView.getRefreshableView();
	}

	@Test
	public void addEditAndDeleteAnAddress() {
		AddressListActivity book = openBook();
		assertTrue(book.addressList.isEmpty());

		click(book, R.id.head_right);
		EditAddressActivity add = next(book, EditAddressActivity.class);
		type(add, R.id.name, "Chan Tai Man");
		type(add, R.id.mobile_num, "61234567");
		type(add, R.id.detail_address, "1 Nathan Road");
		click(add, R.id.choose_region);
		pickRegion(add);
		click(add, R.id.save_btn);
		AppBackend.await(() -> add.isFinishing());
		AppBackend.await(() -> book.addressList.size() == 1);
		AddressInfo saved = book.addressList.get(0);
		assertEquals("Chan Tai Man", saved.getFullname());
		assertEquals("Yau Tsim Mong", saved.getCountyName());

		// Header views come first, so the first address sits at position getHeaderViewsCount().
		clickItem(rows(book), rows(book).getHeaderViewsCount());
		EditAddressActivity edit = next(book, EditAddressActivity.class);
		type(edit, R.id.name, "Chan Siu Ming");
		click(edit, R.id.save_btn);
		AppBackend.await(() -> edit.isFinishing());
		AppBackend.await(() -> "Chan Siu Ming".equals(book.addressList.get(0).getFullname()));
		assertEquals(1, book.addressList.size());
		// every reload the edit started has been answered before the delete (a late one would bring it back)
		AppBackend.awaitQuiet(server);

		int row = rows(book).getHeaderViewsCount();
		// The long press is made by calling the list's long-click listener directly with that row;
		// it brings up the delete confirmation.
		rows(book).getOnItemLongClickListener().onItemLongClick(rows(book), rows(book).getChildAt(row), row, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		// bt_goto is the confirm button; the delete then empties addressList once the reload comes
		// back.
		confirm.findViewById(R.id.bt_goto).performClick();
		AppBackend.await(() -> book.addressList.isEmpty());
		// the server forgot it too
		AddressListActivity again = openBook();
		AppBackend.await(() -> again.addressList.isEmpty());
	}

	@Test
	public void editorChecksItsFields() {
		AddressListActivity book = openBook();
		click(book, R.id.head_right);
		EditAddressActivity add = next(book, EditAddressActivity.class);
		click(add, R.id.save_btn);
		// An empty form is refused on the device with notComplete, before anything is sent.
		assertEquals(context.getString(R.string.notComplete), toast());
		type(add, R.id.name, "Chan Tai Man");
		type(add, R.id.mobile_num, "1234");
		type(add, R.id.detail_address, "1 Nathan Road");
		click(add, R.id.save_btn);
		// With name and address filled, a four-digit mobile gets its own message,
		// alert_phone_incorrect.
		assertEquals(context.getString(R.string.alert_phone_incorrect), toast());
		type(add, R.id.mobile_num, "61234567");
		click(add, R.id.save_btn);
		// no region yet
		assertEquals(context.getString(R.string.notComplete), toast());
		click(add, R.id.choose_region);
		pickRegion(add);
		// The server is stopped only after the form is complete, so the save fails only on the
		// network; the editor shows msg_network_fail and stays open.
		server.stop();
		click(add, R.id.save_btn);
		AppBackend.await(() -> context.getString(R.string.msg_network_fail).equals(toast()));
		assertFalse(add.isFinishing());
		// Runs what the failed request left posted on the main looper before the test ends.
		ShadowLooper.idleMainLooper();
	}
}
