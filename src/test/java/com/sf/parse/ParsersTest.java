/*
 * Feeds fixed answer bodies to the parsers in com.sf.parse and checks what each one exposes
 * afterwards. Most answers share an envelope of success, message and result, where success "0"
 * means accepted and "-1" a refusal with an empty result. Other answers are an array result, a
 * flat object with a numeric status, or a non-JSON body for coupons. The last test goes through
 * the framework's JSON parser. It hands back the very parser it was given, returns the raw body
 * when it has none, and throws JSONException when a login parser gets a body that is not JSON.
 */
package com.sf.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.britenix.android.parse.ParserFactory;
import com.britenix.android.parse.ParserInterface;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The com.sf.parse parsers on the answers of the older screens' paths, good and bad. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Test
	public void envelopeAnswersGiveResultOrRefusal() {
		LoginParser login = new LoginParser();
		// An accepted answer has the string "0" as success; the user id comes from the userid key.
		login.parse("{\"success\":\"0\",\"message\":\"\",\"result\":{\"userid\":\"8612\",\"true_name\":\"Lee\","
				+ "\"phone\":\"13800138000\",\"email\":\"lee@mail.example\"}}");
		assertTrue(login.getResponse().isSuccess());
		assertEquals("8612", login.getResult().getUserId());
		assertEquals("Lee", login.getResult().getTrueName());

		LoginParser refused = new LoginParser();
		refused.parse("{\"success\":\"-1\",\"message\":\"Wrong user name or password\",\"result\":{}}");
		assertFalse(refused.getResponse().isSuccess());
		assertEquals("Wrong user name or password", refused.getResponse().getMessage());
		// A refusal keeps its message, and the result object still exists but has no fields
		// filled, so getUserId is null while getResult is not.
		assertNull(refused.getResult().getUserId());

		// the home lists; CacheUpdateService also reads the top-level timestamp
		HomeParser home = new HomeParser(true);
		home.parse("{\"success\":\"0\",\"message\":\"\",\"timestamp\":\"1700000000\",\"result\":{"
				+ "\"orders\":[{\"order_id\":\"O1\",\"order_status\":\"1\",\"orderDeliveryID\":\"755000000001\"}],"
				+ "\"deliverys\":[{\"delivery_id\":\"755000000001\",\"delivery_status\":\"2\",\"status_message\":\"On the way\"}],"
				+ "\"send\":[],\"receive\":[{\"delivery_id\":\"755000000002\",\"sendName\":\"Wang\",\"remain_tm\":3600}]}}");
		// The top-level timestamp is kept as a string.
		assertEquals("1700000000", home.getTimestamp());
		assertEquals("O1", home.getResult().getOrders().get(0).getOrderId());
		assertEquals("755000000001", home.getResult().getOrders().get(0).getOrderDeliveryID());
		assertEquals("On the way", home.getResult().getDeliverys().get(0).getStatusMessage());
		// Receive entries expose deliveryId and remainTm as plain fields; remain_tm arrives as a
		// number.
		assertEquals("755000000002", home.getResult().getReceive().get(0).deliveryId);
		assertEquals(3600, home.getResult().getReceive().get(0).remainTm);
		// An empty send array gives an empty list, not null.
		assertTrue(home.getResult().getSend().isEmpty());
		// an answer without the timestamp still fills the lists
		HomeParser noStamp = new HomeParser(true);
		noStamp.parse("{\"success\":\"0\",\"result\":{\"orders\":[{\"order_id\":\"O2\"}]}}");
		assertNull(noStamp.getTimestamp());
		assertEquals("O2", noStamp.getResult().getOrders().get(0).getOrderId());

		// the route of a waybill, oldest step first
		MailDetailParser route = new MailDetailParser();
		route.parse("{\"success\":\"0\",\"message\":\"\",\"result\":{\"delivery_id\":\"755000000001\",\"delivery_status\":\"2\","
				+ "\"dest_code\":\"10\",\"router\":[{\"time\":\"2026-12-01 09:00:00\",\"address\":\"Shenzhen\",\"status_message\":\"Picked up\"},"
				+ "{\"time\":\"2026-12-01 18:00:00\",\"address\":\"Beijing\",\"status_message\":\"Arrived\"}]}}");
		assertEquals("10", route.getResult().getDestCode());
		assertEquals(2, route.getResult().getRouters().size());
		assertEquals("Picked up", route.getResult().getRouters().get(0).getStatueMessage());
		assertEquals("Beijing", route.getResult().getRouters().get(1).getAddress());
		MailDetailParser unknown = new MailDetailParser();
		unknown.parse("{\"success\":\"-1\",\"message\":\"No information for this waybill yet\",\"result\":{}}");
		assertFalse(unknown.getResponse().isSuccess());
		// A refused route leaves the step list null.
		assertNull(unknown.getResult().getRouters());
	}

	@Test
	public void answersOfOtherShapes() {
		// the message centre answers an array as result; times are milliseconds
		MsgCenterParser messages = new MsgCenterParser();
		messages.parse("{\"success\":\"0\",\"message\":\"\",\"result\":[{\"id\":\"7\",\"title\":\"Signed\",\"is_read\":\"0\","
				+ "\"createTm\":1764550800000,\"bno\":\"755000000001\"}]}");
		assertEquals(1, messages.getResult().size());
		assertEquals("7", messages.getResult().get(0).getId());
		// createTm is read as a long, since the value exceeds the int range.
		assertEquals(1764550800000L, messages.getResult().get(0).getCreateTm());
		MsgCenterParser loggedOut = new MsgCenterParser();
		loggedOut.parse("{\"success\":\"-1\",\"message\":\"Please log in\",\"result\":{}}");
		// Unlike the envelope parsers above, a refusal here leaves the whole result null when
		// result is an object instead of the expected array.
		assertNull(loggedOut.getResult());

		// the flat login ticket answer: status 1 = ok; a refusal leaves the rest unset
		Login2Parser ticket = new Login2Parser();
		ticket.parse("{\"status\":1,\"mobileIsValidation\":1,\"userId\":\"8612\",\"phone\":\"13800138000\",\"name\":\"Lee\"}");
		// Status 1 is accepted and fills the user fields; with status 0 only the status is set, so
		// the user id stays null.
		assertEquals(1, ticket.getStatus());
		assertEquals("8612", ticket.getUserId());
		Login2Parser wrong = new Login2Parser();
		wrong.parse("{\"status\":0,\"message\":\"Wrong user name or password\"}");
		assertEquals(0, wrong.getStatus());
		assertNull(wrong.getUserId());

		// coupons: the figures, or the plain "not logged in" body
		MyCouponsTotalParser coupons = new MyCouponsTotalParser();
		// Here success is a number, not a string.
		coupons.parse("{\"success\":0,\"message\":\"\",\"result\":{\"allCount\":3,\"effeCount\":2,\"usedCount\":1,\"expiCount\":0,"
				+ "\"sumAmt\":25.5,\"effeAmt\":15.5,\"usedAmt\":10,\"expiAmt\":0}}");
		assertEquals(3, coupons.getResult().getAllCount());
		// Amounts are floats, compared within 0.001.
		assertEquals(25.5f, coupons.getResult().getSumAmt(), 0.001f);
		// A JSON answer leaves the no-login mark unset.
		assertNull(coupons.getNoLogin());
		MyCouponsTotalParser session = new MyCouponsTotalParser();
		session.parse("n0l0gin");
		// A non-JSON body like this one sets the no-login mark to NO_LOGIN and leaves the result
		// null.
		assertEquals(MyCouponsTotalParser.NO_LOGIN, session.getNoLogin());
		assertNull(session.getResult());
	}

	@Test
	public void frameworkParserHandsBackTheHelpersParserOrAParseError() throws Exception {
		ParserInterface json = new ParserFactory().createParser(ParserFactory.PARSE_TYPE_JSON);
		LoginParser login = new LoginParser();
		// The same parser instance comes back, filled.
		assertSame(login, json.parse("{\"success\":\"0\",\"result\":{\"userid\":\"8612\"}}", login));
		// a parser that returns nothing of a JSON answer is still handed back (the ticket parser)
		Login2Parser ticket = new Login2Parser();
		assertSame(ticket, json.parse("{\"status\":1,\"userId\":\"8612\"}", ticket));
		// the coupons' plain answer is read by their parser
		MyCouponsListParser list = new MyCouponsListParser();
		// This body raises no JSONException with the coupon list parser, and that parser's
		// instance is returned.
		assertSame(list, json.parse("n0l0gin", list));
		// a helper without parser gets the body
		assertEquals("{}", json.parse("{}", null));
		// Markup, an empty body and plain text must each make a login parser throw JSONException.
		for (String body : new String[] { "<html><body>Bad gateway</body></html>", "", "Service unavailable" }) {
			try {
				json.parse(body, new LoginParser());
				fail("no parse error for " + body);
			} catch (JSONException expected) {
				// DataRequestTask shows the parse-error dialog
			}
		}
	}
}
