/*
 * Drives the address-book screens in Robolectric against the stub backend `server` that the base
 * class provides. Each test starts from a member logged in by setUp and from loaded region data.
 * Actions are taps and typing on live activities. Results are read from toasts, list rows and the
 * server's own address list. Screens started by a tap are built from the intent `started` returns,
 * and results go back through `handBack`. Anything answered by a background request is waited for
 * with `AppBackend.await` polling rather than checked at once.
 */
package sf.syt.cn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sf.syt.cn.CnTests.app;
import static sf.syt.cn.CnTests.awaitToast;
import static sf.syt.cn.CnTests.click;
import static sf.syt.cn.CnTests.clickDialogButton;
import static sf.syt.cn.CnTests.clickRow;
import static sf.syt.cn.CnTests.clickSwipeMenu;
import static sf.syt.cn.CnTests.loggedInMember;
import static sf.syt.cn.CnTests.mainOnTab;
import static sf.syt.cn.CnTests.pickRegion;
import static sf.syt.cn.CnTests.post;
import static sf.syt.cn.CnTests.str;
import static sf.syt.cn.CnTests.type;
import static sf.syt.cn.CnTests.typeDetailAddress;
import static testsupport.Screens.handBack;
import static testsupport.Screens.open;
import static testsupport.Screens.rows;
import static testsupport.Screens.started;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshListView;
import stubs.server.BackendServer;
import testsupport.AppBackend;
import testsupport.WithBackend;

/** The address book of the "my" tab (add, edit and delete an address) and the sender book the store search opens. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest extends WithBackend {

	/**
	 * The member logged in before each test; its memNo keys every direct server query made here.
	 */
	private LoginUserBean user;

	@Before
	public void setUp() {
		// Logging in comes before region loading. The logged-out test clears this stored login
		// itself after setUp has run.
		user = loggedInMember(server, "13800138000", "secret123");
		// Region data must be present before the editor tests pick "Shenzhen" and "Nanshan"
		// through `pickRegion`.
		AppBackend.loadRegions(app());
	}

	/**
	 * Opens the "my" tab (tab index 3) and taps its address-book row. It returns the address list
	 * built from the intent that tap started, so the caller gets a live, created screen.
	 */
	private UcmpAddressListActivity addressBook() {
		SytMainActivity main = mainOnTab(3);
		click(main, R.id.directory_layout);
		return open(started(main, UcmpAddressListActivity.class));
	}

	/**
	 * Asks the server for page 1 with page size 10, so at most one page is counted. The count
	 * comes from serialising "data" and splitting on the quoted key "addressId": n entries give
	 * n+1 pieces, so two addresses split into three pieces and yield 2. An empty "data" gives one
	 * piece and yields 0.
	 */
	private static int savedCount(BackendServer server, LoginUserBean user) {
		JsonObject page = post(server, "ucmp/address/list", "memNo", user.getMemNo(), "pageNo", "1", "pageSize", "10");
		return page.getAsJsonObject("data").toString().split("\"addressId\"").length - 1;
	}

	@Test
	public void addEditAndDeleteAnAddress() {
		UcmpAddressListActivity book = addressBook();
		// The pull-to-refresh widget wraps a plain ListView, and the row helpers read that inner
		// view.
		ListView list = ((PullToRefreshListView) book.findViewById(R.id.ptrlv)).getRefreshableView();

		// The header's right button opens the editor for a new address.
		click(book, R.id.head_right);
		UcmpEditAddressActivity add = open(started(book, UcmpEditAddressActivity.class));
		type(add, R.id.name, "Zhao Liu");
		type(add, R.id.mobile_num, "13700137000");
		pickRegion(add, R.id.choose_region, "Shenzhen", "Nanshan");
		typeDetailAddress(add, R.id.detail_address, "Keji Road 3");
		click(add, R.id.save_btn);
		awaitToast(str(R.string.address_save_success));
		// After the success toast the editor has finished itself, but the book's reload is
		// asynchronous, hence the wait on the row count next.
		assertTrue(add.isFinishing());
		AppBackend.await(() -> rows(list) == 1);
		assertEquals("Zhao Liu", book.adapter.getAddressItem(0).getContractName());

		// Tapping the row opens the editor for that address. The prefilled detail address below
		// shows the row's data was handed over.
		clickRow(list, 0);
		Intent editIntent = started(book, UcmpEditAddressActivity.class);
		UcmpEditAddressActivity edit = open(editIntent);
		assertEquals("Keji Road 3", ((android.widget.TextView) edit.findViewById(R.id.detail_address)).getText().toString());
		type(edit, R.id.name, "Zhao Qi");
		click(edit, R.id.save_btn);
		AppBackend.await(edit::isFinishing);
		// Passes the finished editor's result back to the book so the book reacts as it would on a
		// real return.
		handBack(book, editIntent, edit);
		AppBackend.await(() -> rows(list) == 1 && "Zhao Qi".equals(book.adapter.getAddressItem(0).getContractName()));
		UcmpAddressInfo saved = book.adapter.getAddressItem(0);
		assertEquals("13700137000", saved.getMobile());
		// The server still holds exactly one address, so the edit replaced the entry instead of
		// adding a second one.
		assertEquals(1, savedCount(server, user));
		// every reload the edit started has been answered before the delete (a late one would bring it back)
		AppBackend.awaitQuiet(server);

		// Taps the first swipe-menu item of row 0, then confirms the delete with the OK button of
		// the dialog it raises.
		clickSwipeMenu(list, 0, 0);
		clickDialogButton(str(R.string.ok));
		AppBackend.await(() -> rows(list) == 0);
		assertEquals(0, savedCount(server, user));
	}

	@Test
	public void editorRefusesMissingNameWrongMobileAndShowsServerFault() {
		UcmpAddressListActivity book = addressBook();
		click(book, R.id.head_right);
		UcmpEditAddressActivity add = open(started(book, UcmpEditAddressActivity.class));
		click(add, R.id.save_btn);
		awaitToast(str(R.string.notComplete));

		type(add, R.id.name, "Zhao Liu");
		type(add, R.id.mobile_num, "12345");
		click(add, R.id.save_btn);
		awaitToast(str(R.string.alert_phone_incorrect));

		type(add, R.id.mobile_num, "13700137000");
		typeDetailAddress(add, R.id.detail_address, "Keji Road 3");
		click(add, R.id.save_btn);
		awaitToast(str(R.string.notComplete));

		pickRegion(add, R.id.choose_region, "Shenzhen", "Nanshan");
		typeDetailAddress(add, R.id.detail_address, "Keji Road 3");
		// Ends the session on the server only; the app still holds its stored login when it saves.
		post(server, "user/logout", "memNo", user.getMemNo());
		click(add, R.id.save_btn);
		awaitToast("logged out");
		assertFalse(add.isFinishing());
		// The count is taken for a freshly logged-in second member rather than for `user`, whose
		// session the server ended above.
		assertEquals(0, savedCount(server, loggedInMember(server, "13600136000", "secret123")));
	}

	/** A fixed number whose area code is edited away, or cut to three digits, is refused instead of saved with its old parts. */
	@Test
	public void editorRefusesAFixedNumberOnceItsAreaCodeIsGone() {
		UcmpAddressListActivity book = addressBook();
		click(book, R.id.head_right);
		UcmpEditAddressActivity add = open(started(book, UcmpEditAddressActivity.class));
		type(add, R.id.name, "Zhao Liu");
		pickRegion(add, R.id.choose_region, "Shenzhen", "Nanshan");
		typeDetailAddress(add, R.id.detail_address, "Keji Road 3");
		// Opens the number-type popup; the list inside it is found through the latest popup
		// window.
		click(add, R.id.contact_num_pre);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.type_list);
		// Builds and clicks the view of the list's second entry (position 1), which switches the
		// editor to a fixed number.
		types.getAdapter().getView(1, null, types).performClick();
		// Each round first types the full twelve-digit number and only then the edited one, so
		// both cases start from a complete number. "12345678" is that number with its area code
		// removed, and "075" is cut to three digits.
		for (String edited : new String[] { "12345678", "075" }) {
			type(add, R.id.fix_phone_et, "075512345678");
			type(add, R.id.fix_phone_et, edited);
			click(add, R.id.save_btn);
			awaitToast(str(R.string.zip_code_uncorrect));
		}
		// Neither refused save reached the server.
		assertEquals(0, savedCount(server, user));
	}

	/** Logged out with nothing cached: the address book's own refresh on opening asks to log in and stops spinning. */
	@Test
	public void loggedOutTheAddressBookAsksToLogInAndEndsItsRefresh() {
		// The stored login is cleared before the book opens, so its opening refresh runs with no
		// user.
		UserUtils.clearLoginUser(app());
		UcmpAddressListActivity book = addressBook();
		PullToRefreshListView refresh = (PullToRefreshListView) book.findViewById(R.id.ptrlv);
		awaitToast(str(R.string.you_no_login_goto_login));
		// The refresh indicator must have stopped even though no list was loaded.
		assertFalse("the pull refresh still spins", refresh.isPullRefreshing());
		assertEquals(0, rows(refresh.getRefreshableView()));
	}

	/** The store search's address-book button opens the sender book, whose pick fills the search. */
	@Test
	public void storeSearchTakesTheAddressPickedInTheSenderBook() {
		// A sender address (type "S") saved straight through the server's "address/save" call. The
		// sender book opened below lists it as its one row.
		JsonObject address = new JsonObject();
		address.addProperty("memNo", user.getMemNo());
		address.addProperty("addressType", "S");
		address.addProperty("fullname", "Zhao Liu");
		address.addProperty("mobile", "13700137000");
		address.addProperty("cityName", "Shenzhen");
		address.addProperty("address", "Keji Road 3");
		post(server, "address/save", "address", address);
		SearchServiceStoreActivity search = open(new Intent(app(), SearchServiceStoreActivity.class));
		// the region field opens its picker on a first tap, while no field has focus
		click(search, R.id.address_widget_et);
		// Only checks that the region picker was started; it is never opened.
		started(search, sf.syt.common.widget.RegionCountrySelectActivity.class);
		click(search, R.id.address_book_btn);
		Intent bookIntent = started(search, AddressListActivity.class);
		AddressListActivity book = open(bookIntent);
		ListView list = ((PullToRefreshListView) book.findViewById(R.id.address_list)).getRefreshableView();
		// The sender book loads its rows asynchronously; exactly the one saved address is
		// expected.
		AppBackend.await(() -> rows(list) == 1);

		// Picking the row finishes the book. After `handBack` the search's address field holds the
		// street part "Keji Road 3".
		clickRow(list, 0);
		AppBackend.await(book::isFinishing);
		handBack(search, bookIntent, book);
		assertEquals("Keji Road 3", ((android.widget.TextView) search.findViewById(R.id.enter_address_et)).getText().toString());
	}
}
