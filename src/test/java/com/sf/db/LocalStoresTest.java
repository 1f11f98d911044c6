/*
 * Exercises three local stores used by the older screens. The address book test registers a member
 * on the stub backend and adds a receiver and a sender through the address request helper. It then
 * syncs the server's book into the local cache and reads it back per type and member, including an
 * edit that must replace the cached row. The history test checks that waybills are keyed by
 * number, keep their alias, can be searched and are capped. The draft test checks what a saved
 * draft keeps and the cap on the draft box.
 */
package com.sf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.HeaderInterface;
import com.sf.bean.Draft;
import com.sf.bean.User;
import com.sf.net.AddingOrUpdatingAddressNetHelper;
import com.sf.net.AddressBookCachNetHelper;
import com.sf.net.HttpHeader;
import com.sf.net.RegisterNetHelper;
import com.sf.parse.AddressBookCacheParser;
import com.sf.parse.AllCacheParser;
import com.sf.parse.HomeParser;
import com.sf.parse.PeopleListParser.Result.People;
import com.sf.parse.RegisterParser;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetInterfaceHelper;
import com.sf.tools.NetworkingHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;
import testsupport.AppBackend;
import testsupport.AppState;

/** The older screens' own database (sf_syt.db) and the user store, as the screens fill and read them. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

	private Context context;
	/**
	 * Set only by the test that needs a backend; null in the others.
	 */
	private BackendServer server;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// process-wide singletons bound to the first context
		AppState.forgetOlderDatabases();
	}

	@After
	public void tearDown() {
		// Stops the server only when a test started one.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void addressBookCacheHoldsTheMembersBookFromTheServer() throws Exception {
		server = AppBackend.start(context);
		// Points the request helpers at the stub server's member path.
		NetInterfaceHelper.setServerHost(server.baseUrl() + "member/");
		// Every helper builds its headers from the app context; the lambda's argument is ignored.
		HeaderInterface headers = a -> HttpHeader.getInstance().initHeader(context);

		RegisterNetHelper register = new RegisterNetHelper(headers, null);
		register.setUserName("lee@mail.example");
		register.setPassword("secret12");
		// Registers a new member and takes the id the server assigned; that id is then signed in
		// locally and used for every request below.
		RegisterParser registered = (RegisterParser) NetworkingHelper.execute(headers.initHeader(null), register,
				new RegisterParser(), AbstractNetworkWrapper.HTTP_TYPE_POST);
		String userId = registered.getResult().getUserId();
		User user = new User();
		user.setUserId(userId);
		LoginUserHelper.login(context, user);

		// Type 1 with an empty address id adds a receiver, and type 0 adds a sender, as the reads
		// by type below show. No parser is passed because these answers are not checked.
		AddingOrUpdatingAddressNetHelper add = address(headers, userId, "1", "", "Wang Fang", "13900139000");
		NetworkingHelper.execute(headers.initHeader(null), add, null, AbstractNetworkWrapper.HTTP_TYPE_POST);
		add = address(headers, userId, "0", "", "Lee", "13800138000");
		NetworkingHelper.execute(headers.initHeader(null), add, null, AbstractNetworkWrapper.HTTP_TYPE_POST);

		sync(headers, userId);
		List<People> receivers = AddressBookResolver.getInstance(context).selectByTypeAndUserId("1", userId);
		assertEquals(1, receivers.size());
		People receiver = receivers.get(0);
		assertEquals("Wang Fang", receiver.getName());
		assertEquals("13900139000", receiver.getPhone());
		// Province, city and district come from the same region data every entry is built with.
		assertEquals("广东省", receiver.getProvince_name());
		assertEquals("深圳市", receiver.getCity_name());
		assertEquals("440305", receiver.getCountyId());
		// Each cached entry carries a non-empty change time.
		assertFalse(receiver.getModifiedTm().isEmpty());
		assertEquals("Lee", AddressBookResolver.getInstance(context).selectByTypeAndUserId("0", userId).get(0).getName());

		// an entry changed on the server is updated in place, not added again
		add = address(headers, userId, "1", receiver.getAddressId(), "Wang Fang", "13700137000");
		// The request built just above carries the cached entry's id, so the server edits that
		// entry instead of adding another.
		NetworkingHelper.execute(headers.initHeader(null), add, null, AbstractNetworkWrapper.HTTP_TYPE_POST);
		sync(headers, userId);
		receivers = AddressBookResolver.getInstance(context).selectByTypeAndUserId("1", userId);
		assertEquals(1, receivers.size());
		assertEquals("13700137000", receivers.get(0).getPhone());
		// another member sees none of it
		assertNull(AddressBookResolver.getInstance(context).selectByTypeAndUserId("1", "someone-else"));
	}

	@Test
	public void waybillHistoryKeepsOneRowPerWaybillAndItsNewestState() {
		DeliveryResolver history = DeliveryResolver.getInstance(context);
		// One waybill saved twice; the second save carries a newer state and no alias.
		HomeParser.Result.Delivery d = new HomeParser.Result.Delivery("755000000001");
		d.setDeliveryStatus("1");
		d.setStatusMessage("Picked up");
		d.setAlias("shoes");
		history.insertOrUpdate4History(d);
		d.setDeliveryStatus("4");
		d.setStatusMessage("Signed");
		d.setAlias(null);
		history.insertOrUpdate4History(d);

		List<HomeParser.Result.Delivery> rows = history.fetchDeliveryes(0, 10);
		// Both saves share the number, so one row remains; it has the newer status, and the null
		// alias of the second save left the stored alias in place.
		assertEquals(1, rows.size());
		assertEquals("Signed", rows.get(0).getStatusMessage());
		assertEquals("shoes", rows.get(0).getAlias());
		// the search box finds a waybill by a part of its number or of its alias
		assertEquals(1, history.query("0000001").size());
		assertEquals(1, history.query("sho").size());
		assertTrue(history.query("bag").isEmpty());

		// at most 50 waybills are kept, the oldest go first
		for (int i = 2; i <= 60; i++) {
			// Numbers 755000000002 up to 755000000060: 59 new waybills, so 60 were saved in all.
			history.insertOrUpdate4History(new HomeParser.Result.Delivery(String.format("7550000000%02d", i)));
		}
		// The row count stands at the 50 limit and does not reach 52.
		assertTrue(history.isRecordOverflow(50));
		assertFalse(history.isRecordOverflow(52));
		// The first waybill, the oldest, was dropped to make room.
		assertNull(history.queryById("755000000001"));
		assertEquals("755000000060", history.queryById("755000000060").getDeliveryId());
	}

	@Test
	public void orderDraftsKeepSenderReceiversAndDayOfSaving() throws Exception {
		DraftResolver drafts = DraftResolver.getInstance(context);
		People sender = new People();
		sender.setName("Lee");
		People receiver = new People();
		receiver.setName("Wang Fang");
		receiver.setCity_name("北京市");
		Draft draft = new Draft();
		draft.setSender(sender);
		// The same receiver is listed twice, so the draft holds two receiver entries.
		draft.setReceivers(Arrays.asList(receiver, receiver));
		drafts.insertDraft(draft);

		List<Draft> saved = drafts.fetchDrafts();
		assertEquals(1, saved.size());
		assertEquals("Lee", saved.get(0).getSender().getName());
		assertEquals(2, saved.get(0).getReceivers().size());
		assertEquals("北京市", saved.get(0).getReceivers().get(1).getCity_name());
		// The short date is the day of saving in yyyy-MM-dd form, which here is today.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), saved.get(0).getShortDate());

		// the draft box keeps the ten newest
		for (int i = 0; i < 11; i++) {
			// Twelve drafts are saved in all; only ten come back.
			drafts.insertDraft(draft);
		}
		assertEquals(10, drafts.fetchDrafts().size());
	}

	/**
	 * Builds an add-or-edit address request; every entry gets the same Shenzhen region, street and
	 * zip code, and only the type, id, name and phone vary.
	 */
	private static AddingOrUpdatingAddressNetHelper address(HeaderInterface headers, String userId, String type,
			String addressId, String name, String phone) {
		AddingOrUpdatingAddressNetHelper add = new AddingOrUpdatingAddressNetHelper(headers, null);
		add.setUserId(userId);
		add.setType(type);
		add.setAddressId(addressId);
		add.setName(name);
		add.setPhone(phone);
		// Region ids and names are packed into one JSON string.
		add.setRegion("{\"country_id\":\"CN\",\"province_id\":\"440000\",\"city_id\":\"440300\",\"county_id\":\"440305\","
				+ "\"province_name\":\"广东省\",\"city_name\":\"深圳市\"}");
		add.setAddress("Keyuan Road 1");
		add.setZipCode("518000");
		add.setProvince_name("广东省");
		add.setCity_name("深圳市");
		return add;
	}

	/** What the sender and receiver lists do on opening: fetch the book and apply it to the cache. */
	private void sync(HeaderInterface headers, String userId) throws Exception {
		AddressBookCachNetHelper book = new AddressBookCachNetHelper(headers, null);
		book.setUserId(userId);
		book.setAddrBookTime("");
		AddressBookCacheParser parser = (AddressBookCacheParser) NetworkingHelper.execute(headers.initHeader(null), book,
				new AddressBookCacheParser(), AbstractNetworkWrapper.HTTP_TYPE_GET);
		// A refused sync would leave nothing to apply, so the test fails here first.
		assertTrue(parser.getResponse().isSuccess());
		// The cache update takes an AllCacheParser.AddressBook, so both lists are copied into one
		// and applied with the server's update time.
		AllCacheParser.AddressBook addrBook = new AllCacheParser.AddressBook();
		addrBook.setReceiverBookList(parser.getResult().getReceiverBookList());
		addrBook.setSenderBookList(parser.getResult().getSenderBookList());
		AddressBookResolver.getInstance(context).updateAddressBookCache(addrBook, parser.getResult().getUpdateTime());
	}
}
