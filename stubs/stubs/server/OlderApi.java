// Stand-in for the app's backend: the older screens' paths (*.action on the API host; store/, api/,
// app/, order/ on the store host), form parameters in, {"success", "message", "result"} envelopes
// (or their flat answers) out, over the same state as the current app's paths.
package stubs.server;

import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import stubs.server.BackendServer.Fault;
import stubs.server.BackendServer.Handler;
import stubs.server.BackendServer.Req;
import stubs.server.State.Address;
import stubs.server.State.Coupon;
import stubs.server.State.Member;
import stubs.server.State.Notice;
import stubs.server.State.Order;
import stubs.server.State.Place;

final class OlderApi {

	private static final int PAGE = 10;

	private OlderApi() {
	}

	static void install(Map<String, Handler> r) {
		// ---- accounts
		env(r, "mobileLogin.action", q -> {
			Member m = q.st.memberByLogin(q.str("username"));
			if (m == null || !q.st.checkPassword(m, q.str("password"))) {
				throw new Fault("AA0003", "Wrong user name or password");
			}
			q.st.login(m);
			return user(m);
		});
		env(r, "mobileRegister.action", q -> {
			String name = q.str("username");
			if (name.isEmpty() || q.str("password").length() < 6) {
				throw new Fault("PA0001", "User name and a password of at least 6 characters are needed");
			}
			if (q.st.memberByLogin(name) != null) {
				throw new Fault("PA0001", "This user name is registered already");
			}
			Member m = q.st.newMember(q.header("region_code"));
			m.userName = name;
			if (name.contains("@")) {
				m.mail = name;
			}
			q.st.setPassword(m, q.str("password"));
			q.st.login(m);
			return user(m);
		});
		env(r, "findUserPassword.action", q -> {
			Member m = q.st.memberByLogin(q.str("username"));
			if (m == null) {
				throw new Fault("AA0004", "This user is not registered");
			}
			if (!m.mail.isEmpty()) {
				String token = q.st.digits(16);
				q.st.resetTokens.put(token, m.memNo);
				q.st.mail(m.mail, "To set a new password open " + q.url("page/reset/" + token));
			} else if (!m.mobile.isEmpty()) {
				String password = "Pw" + q.st.digits(6);
				q.st.setPassword(m, password);
				q.st.log("SMS to " + m.mobile + ": your new password is " + password);
			} else {
				throw new Fault("PA0001", "No mail or mobile to send the password to");
			}
			return new JsonObject();
		});
		env(r, "updateUserPassword.action", q -> {
			Member m = member(q);
			if (!q.st.checkPassword(m, q.str("old_password"))) {
				throw new Fault("AA0003", "The old password is wrong");
			}
			if (q.str("new_password").length() < 6) {
				throw new Fault("PA0001", "The new password needs at least 6 characters");
			}
			q.st.setPassword(m, q.str("new_password"));
			return new JsonObject();
		});
		env(r, "updateUserInfo.action", q -> {
			Member m = member(q);
			String mail = q.str("email");
			if (!mail.isEmpty() && !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				throw new Fault("PA0001", "The email is not valid");
			}
			Member other = mail.isEmpty() ? null : q.st.memberByLogin(mail);
			if (other != null && other != m) {
				throw new Fault("PA0001", "This email belongs to another user");
			}
			m.name = q.str("true_name");
			m.phone = q.str("phone");
			m.mail = mail;
			return new JsonObject();
		});
		flat(r, "api/ticket", q -> {
			Member m = q.st.memberByLogin(q.str("username"));
			if (m == null || !q.st.checkPassword(m, q.str("password"))) {
				throw new Fault("AA0003", "Wrong user name or password");
			}
			q.st.login(m);
			return obj("status", 1, "message", "", "mobileIsValidation", m.mobile.isEmpty() ? 0 : 1, "userId", m.memNo,
					"phone", m.mobile.isEmpty() ? m.phone : m.mobile, "name", m.name.isEmpty() ? m.userName : m.name);
		});
		flat(r, "api/ticket/new", q -> {
			String mobile = AccountApi.digits(q.str("username"));
			if (!mobile.matches("\\d{6,15}")) {
				throw new Fault("PA0001", "The mobile number is not valid");
			}
			if (q.str("password").length() < 6 || !q.str("password").equals(q.str("repassword"))) {
				throw new Fault("PA0001", "The passwords must match and have at least 6 characters");
			}
			if (q.st.memberByLogin(mobile) != null) {
				throw new Fault("PA0001", "This mobile is registered already");
			}
			q.st.checkSms(mobile, q.str("captcha"));
			Member m = q.st.newMember("CN");
			m.mobile = mobile;
			m.userName = mobile;
			q.st.setPassword(m, q.str("password"));
			q.st.login(m);
			return obj("status", 1, "message", "", "userId", m.memNo, "result", user(m));
		});
		r.put("api/validation/mobile/captcha", q -> {
			String mobile = AccountApi.digits(q.str("mobile"));
			JsonObject out;
			String token = cookie(q);
			try {
				if (!mobile.matches("\\d{6,15}")) {
					throw new Fault("PA0001", "The mobile number is not valid");
				}
				JsonObject session = token == null ? null : q.st.cookies.get(token);
				q.st.sendSms(mobile, "validation", session != null && !State.str(session, "memNo").isEmpty());
				if (session == null) {
					token = q.st.digits(20);
					session = obj("memNo", "");
					q.st.cookies.put(token, session);
				}
				session.addProperty("mobile", mobile);
				out = obj("status", 1, "message", "", "success", "0", "result", obj("status", "1", "message", ""));
			} catch (Fault f) {
				out = obj("status", 0, "message", f.getMessage(), "success", "-1", "result", obj("status", "0", "message", f.getMessage()));
			}
			Pages.Answer a = answer(q, out);
			if (token != null) {
				a.headers.put("Set-Cookie", "SESSION=" + token + "; Path=/");
			}
			return a;
		});
		r.put("api/validation/mobile", q -> {
			JsonObject session = cookie(q) == null ? null : q.st.cookies.get(cookie(q));
			JsonObject out;
			try {
				if (session == null || State.str(session, "mobile").isEmpty()) {
					throw new Fault("SM0002", "Ask for a code first");
				}
				String mobile = State.str(session, "mobile");
				q.st.checkSms(mobile, q.str("captcha"));
				Member m = q.st.members.get(State.str(session, "memNo"));
				if (m != null) {
					Member owner = q.st.memberByMobile(mobile);
					if (owner != null && owner != m) {
						throw new Fault("BB0001", "This mobile is bound to another user");
					}
					if (!m.mobile.isEmpty() && !m.mobile.equals(mobile)) {
						q.st.formerMobiles.put(m.mobile, m.memNo);
					}
					m.mobile = mobile;
				}
				out = obj("status", "1", "message", "", "success", "0", "result", new JsonObject());
			} catch (Fault f) {
				out = obj("status", "0", "message", f.getMessage(), "success", "-1", "result", new JsonObject());
			}
			return answer(q, out);
		});
		env(r, "app/user/devicetoken", q -> {
			Member m = member(q);
			String token = q.str("devicetoken");
			if (token.isEmpty()) {
				throw new Fault("PA0001", "devicetoken is missing");
			}
			q.st.devices.put(token, obj("deviceToken", token, "platform", q.header("platform"), "memNo", m.memNo));
			return new JsonObject();
		});
		env(r, "addAdvice.action", q -> {
			if (q.str("content").isEmpty()) {
				throw new Fault("PA0001", "Please write your advice");
			}
			JsonObject f = obj("id", q.st.nextId("F"), "name", q.str("name"), "telephone", q.str("phone"), "content", q.str("content"),
					"region", q.str("region"), "province", q.str("province_name"), "city", q.str("city_name"), "createTm", State.time(q.st.now()));
			q.st.feedback.add(f);
			q.st.log("advice " + f);
			return new JsonObject();
		});
		env(r, "getImages.action", q -> {
			JsonArray images = new JsonArray();
			String type = q.str("type");
			if (type.equals("2")) {
				for (JsonElement b : q.st.data.getAsJsonArray("banners")) {
					if (State.str(b.getAsJsonObject(), "region").equalsIgnoreCase(region(q))) {
						images.add(obj("image_url", q.url("img/banner/" + State.str(b.getAsJsonObject(), "id") + ".png")));
					}
				}
			} else {
				images.add(obj("image_url", q.url("img/ad/" + (type.equals("1") ? "login" : "welcome") + "-" + region(q) + ".png")));
			}
			return obj("images", images);
		});
		env(r, "checkVersion.action", q -> {
			String current = q.header("client_ver").isEmpty() ? "1.0" : q.header("client_ver");
			return obj("current_version", current, "is_need_update", "0", "update_type", "0", "update_url", "", "update_message", "");
		});

		// ---- address book
		env(r, "queryUserAddress.action", q -> obj("addresses", people(q, member(q), "1".equals(q.str("type")) ? "R" : "S")));
		env(r, "addOrUpdateAddress.action", q -> {
			Member m = member(q);
			JsonObject region = json(q.str("region"));
			JsonObject a = obj("memNo", m.memNo, "addressType", "1".equals(q.str("type")) ? "R" : "S", "fullname", q.str("name"),
					"mobile", q.str("phone").matches("\\+?[\\d\\s-]{6,20}") ? q.str("phone") : "", "phone", q.str("phone"),
					"address", q.str("address"), "postCode", q.str("zip_code"), "countryCode", State.str(region, "country_id"),
					"provinceId", State.str(region, "province_id"), "provinceName", State.first(region, "province_name").isEmpty()
							? q.str("province_name") : State.str(region, "province_name"),
					"cityId", State.str(region, "city_id"), "cityName", State.first(region, "city_name").isEmpty() ? q.str("city_name")
							: State.str(region, "city_name"), "countyId", State.str(region, "county_id"));
			if (!q.str("address_id").isEmpty()) {
				a.addProperty("userAddressId", q.str("address_id"));
			}
			AddressApi.save(q.with(obj("address", a, "memNo", m.memNo)), false);
			return new JsonObject();
		});
		env(r, "setDefaultAddress.action", q -> {
			Member m = member(q);
			Address a = q.st.addresses.get(q.str("address_id"));
			if (a == null || !a.memNo.equals(m.memNo)) {
				throw new Fault("NF0001", "No such address");
			}
			String cmd = q.str("cmd_type");
			if (cmd.equals("0")) {
				q.st.addresses.remove(a.id);
			} else if (cmd.equals("1") || cmd.equals("2")) {
				for (Address o : q.st.addresses.values()) {
					if (o.memNo.equals(m.memNo) && o.type.equals(a.type) && (cmd.equals("1") || o == a)) {
						o.f.addProperty("isDefault", o == a && cmd.equals("1") ? "1" : "0");
					}
				}
			} else {
				throw new Fault("PA0001", "Unknown cmd_type");
			}
			return new JsonObject();
		});
		env(r, "getOrderpageInfo.action", q -> {
			List<Address> senders = AddressApi.find(q.st, member(q), "S", "", "", "", "");
			if (senders.isEmpty() || !AddressApi.isDefault(senders.get(0))) {
				return new JsonObject();
			}
			JsonObject p = person(senders.get(0));
			p.addProperty("company_name", State.str(senders.get(0).f, "company"));
			return p;
		});
		// AddressBookCacheParser reads update_time beside "result", the two books inside it
		r.put("store/storeinfo/addressbook", q -> {
			JsonObject out;
			try {
				JsonObject book = addressBook(q, member(q));
				out = obj("success", "0", "message", "", "update_time", book.get("update_time"), "result", book);
			} catch (Fault f) {
				out = obj("success", "-1", "message", f.getMessage(), "result", new JsonObject());
			}
			return answer(q, out);
		});

		// ---- orders and waybills
		env(r, "addOrderAndWaybill.action", q -> {
			placeOlder(q);
			return new JsonObject();
		});
		r.put("order/order/neworder", q -> {
			try {
				List<Order> placed = placeOlder(q);
				return answer(q, obj("status", "success", "orderNo", placed.get(0).orderNo, "waybillType", "1".equals(q.str("isEWaybill")) ? "E" : "P"));
			} catch (Fault f) {
				return answer(q, obj("status", "fail", "message", f.getMessage(), "orderNo", "", "waybillType", ""));
			}
		});
		env(r, "beforeAddWaybill.action", q -> obj("contract", q.st.data.get("electronicWaybillContract").getAsString()));
		ok1(r, "validatePostcode.action", q -> {
			String post = q.str("postcode").replace(" ", "");
			String country = q.str("destCountry").toUpperCase(Locale.ROOT);
			String rule = country.equals("US") ? "\\d{5}(-\\d{4})?" : country.equals("CN") ? "\\d{6}" : "[A-Za-z0-9-]{3,10}";
			if (!post.matches(rule)) {
				throw new Fault("PA0001", "The post code does not fit the destination");
			}
			return obj("contract", "");
		});
		env(r, "findProdPrice.action", q -> {
			Place from = place(q.st, json(q.str("send_region"))), to = place(q.st, json(q.str("recev_region")));
			if (from == null || to == null) {
				throw new Fault("6006", "The place is outside the service area");
			}
			double kg = parseWeight(q.str("weight")) * ("1".equals(q.str("unit")) ? 0.4536 : 1);
			double price = q.st.price(from, to, String.valueOf(kg));
			String zone = q.st.priceZone(from, to);
			String goods = "0".equals(q.str("type")) ? "Documents" : "Parcel";
			return obj("title", goods + " " + AccountApi.money(kg) + " kg: CNY " + AccountApi.money(price) + ",Zone: " + zone,
					"limit_type", q.st.days(from, to) + " day(s)");
		});
		env(r, "findExchangeRate.action", q -> obj("total", StoreApi.exchange(q.with(obj("fromCurrency", q.str("src_currency"),
				"toCurrency", q.str("dest_currency"), "amount", q.str("quantity"), "date", q.str("date"))))));
		for (String p : new String[] { "findHomepageInfo.action", "findHomepageInfoV2_2.action", "findHomepageInfoV2_4.action" }) {
			env(r, p, q -> home(q, optionalMember(q)));
		}
		r.put("store/storeorder/sendandreceive", q -> {
			JsonObject out;
			try {
				out = obj("success", "0", "message", "", "timestamp", String.valueOf(q.st.now() / 1000), "result", home(q, optionalMember(q)));
			} catch (Fault f) {
				out = obj("success", "-1", "message", f.getMessage(), "timestamp", String.valueOf(q.st.now() / 1000), "result", new JsonObject());
			}
			return answer(q, out);
		});
		env(r, "changeOrder.action", q -> {
			Member m = member(q);
			String cmd = q.str("cmd_type");
			OrderApi.change(q.with(obj("memNo", m.memNo, "orderNo", q.str("order_id"), "operationType", cmd.equals("2") ? "1" : cmd,
					"memo", q.str("cancel_reason"))));
			return new JsonObject();
		});
		env(r, "orderInfoV2_2.action", q -> {
			Order o = q.st.order(q.str("order_id"));
			if (o == null) {
				throw new Fault("NF0001", "No such order");
			}
			JsonArray receivers = new JsonArray();
			if (o.dest().size() > 0) {
				receivers.add(orderPerson(q.st, o, o.to, o.dest()));
			}
			return obj("order_id", o.orderNo, "order_status", olderOrderStatus(q.st, o), "create_time", State.time(o.placed),
					"status_message", OrderApi.latest(q.st.route(o), "routeMsg"), "sender", orderPerson(q.st, o, o.from, o.send()),
					"receiver", receivers);
		});
		for (String p : new String[] { "queryBillInfo.action", "queryBillInfoV2_2.action" }) {
			env(r, p, q -> {
				Order o = q.st.waybills.get(q.str("delivery_id").replace(" ", ""));
				if (o == null) {
					throw new Fault("NF0001", "No information for this waybill yet");
				}
				JsonArray router = new JsonArray();
				for (JsonObject step : q.st.route(o)) {
					router.add(obj("time", State.str(step, "scanDateTime"), "address", State.str(step, "address"),
							"status_message", State.str(step, "routeMsg")));
				}
				return obj("delivery_id", o.waybillNo, "delivery_status", deliveryStatus(q.st, o), "status_message",
						OrderApi.latest(q.st.route(o), "routeMsg"), "dest_code", o.to == null ? "" : o.to.cityId, "router", router);
			});
		}
		env(r, "assessEmpSatisfaction.action", q -> {
			Order o = waybill(q, "delivery_id");
			int level = (int) parseWeight(q.str("level"));
			if (level < 1 || level > 5) {
				throw new Fault("PA0001", "The level must be 1 to 5");
			}
			String who = q.str("who");
			o.evaluations.removeIf(e -> State.str(e, "who").equals(who));
			o.evaluations.add(obj("who", who, "level_type", String.valueOf(level), "employeeCode", o.courier, "speedScore", String.valueOf(level)));
			return new JsonObject();
		});
		env(r, "findEmpSatisfaction.action", q -> {
			JsonArray scores = new JsonArray();
			for (JsonObject e : waybill(q, "delivery_id").evaluations) {
				if (e.has("who")) {
					scores.add(obj("who", State.str(e, "who"), "level_type", State.str(e, "level_type")));
				}
			}
			return obj("scores", scores);
		});
		env(r, "pushStatus.action", q -> {
			String token = q.str("device_token");
			JsonArray out = new JsonArray();
			for (Map.Entry<String, Integer> w : q.st.pushWatch.getOrDefault(token, new HashMap<String, Integer>()).entrySet()) {
				Order o = q.st.waybills.get(w.getKey());
				List<JsonObject> route = q.st.route(o);
				if (route.size() > w.getValue()) {
					JsonObject last = route.get(route.size() - 1);
					out.add(obj("delivery_id", o.waybillNo, "delivery_status", deliveryStatus(q.st, o), "status_message", State.str(last, "routeMsg"),
							"router", obj("time", State.str(last, "scanDateTime"), "address", State.str(last, "address"),
									"status_message", State.str(last, "routeMsg"))));
					w.setValue(route.size());
				}
			}
			return obj("deliverys", out);
		});
		env(r, "addWaybillno.action", q -> {
			Order o = waybill(q, "delivery_id");
			String token = q.str("device_token");
			if (token.isEmpty()) {
				throw new Fault("PA0001", "device_token is missing");
			}
			q.st.pushWatch.computeIfAbsent(token, k -> new HashMap<String, Integer>()).put(o.waybillNo, q.st.route(o).size());
			return new JsonObject();
		});
		env(r, "getStorelists.action", q -> new JsonObject());
		r.put("store/storeorder/order", OlderApi::storeOrder);
		env(r, "store/storeorder/list", q -> {
			JsonArray orders = new JsonArray();
			for (Order o : mine(q.st, member(q))) {
				if (o.source.equals("store")) {
					orders.add(obj("order_no", o.orderNo, "order_source", "13", "order_status", olderOrderStatus(q.st, o),
							"create_time", State.time(o.placed), "status_message", OrderApi.latest(q.st.route(o), "routeMsg"),
							"sender", contact(q.st, o.from, o.send(), o.storeId), "recevicer", contact(q.st, o.to, o.dest(), "")));
				}
			}
			return obj("orders", orders);
		});
		env(r, "store/storeorder/sendwaybill", q -> obj("send_deliverys", sendList(q.st, member(q))));
		env(r, "store/storeorder/recwaybill", q -> obj("recevice_deliverys", receiveList(q, member(q))));
		env(r, "store/storeOrder/prodPrice", q -> {
			Place from = q.st.findPlace("", List.of(), List.of(q.str("src")), List.of(q.str("src")));
			Place to = q.st.findPlace("", List.of(), List.of(q.str("dest")), List.of(q.str("dest")));
			if (from == null || to == null) {
				throw new Fault("6006", "The place is outside the service area");
			}
			JsonArray list = new JsonArray();
			String[][] kinds = { { "0", "Documents" }, { "1", "Parcel" } };
			for (String[] k : kinds) {
				list.add(obj("cargoTypeCode", k[0], "cargoTypeName", k[1], "destFreight", AccountApi.money(q.st.price(from, to, "1")), "weight", "1"));
			}
			return obj("proPrice", list, "stores", new JsonArray());
		});
		env(r, "store/storewaybill/waybilldetail", q -> {
			Order o = waybill(q, "bno");
			return obj("order_no", o.orderNo, "sender", waybillPerson(q.st, o, o.from, o.send()), "receiver", waybillPerson(q.st, o, o.to, o.dest()));
		});
		env(r, "store/storeorder/employeeinfo", q -> {
			JsonObject c = q.st.courier(q.str("empCode"));
			if (c == null) {
				throw new Fault("NF0001", "No such courier");
			}
			return obj("emp_code", State.str(c, "code"), "emp_name", State.str(c, "name"), "emp_url", q.url("img/emp/"));
		});

		// ---- messages and coupons
		env(r, "store/storeorder/message", q -> {
			Member m = member(q);
			JsonArray list = new JsonArray();
			List<Notice> mine = new ArrayList<Notice>();
			for (Notice n : q.st.notices) {
				if (n.memNo.equals(m.memNo)) {
					mine.add(n);
				}
			}
			Collections.reverse(mine);
			for (Notice n : mine) {
				list.add(obj("id", n.id, "title", n.title, "content", n.content, "token", "", "bno", n.bizNo, "is_read", n.read ? "1" : "0",
						"is_delete", "0", "createTm", n.created, "modifiedTm", n.created, "param_chr", n.paramChr == null ? "" : n.paramChr.toString()));
			}
			return list;
		});
		env(r, "store/storeorder/message/update", q -> {
			notices(q, q.str("id")).forEach(n -> n.read = true);
			return new JsonObject();
		});
		env(r, "store/storeorder/message/delete", q -> {
			q.st.notices.removeAll(notices(q, q.str("ids")));
			return new JsonObject();
		});
		r.put("api/user/coupon/queryUserCoupon", q -> {
			Member m = cookieMember(q);
			if (m == null) {
				return new Pages.Answer(200, "text/plain; charset=utf-8", "n0l0gin".getBytes(StandardCharsets.UTF_8));
			}
			JsonObject sum = (JsonObject) AccountApi.couponSummary(q.with(obj("memNo", m.memNo)));
			// MyCouponsTotalParser reads the figures from "result"; counts and usedAmt are ints there
			JsonObject res = obj("success", 0, "message", "");
			for (String k : sum.keySet()) {
				double v = Double.parseDouble(State.str(sum, k));
				res.add(k, k.endsWith("Count") || k.equals("usedAmt") ? new com.google.gson.JsonPrimitive((int) Math.round(v))
						: new com.google.gson.JsonPrimitive(v));
			}
			return answer(q, obj("success", 0, "message", "", "result", res));
		});
		r.put("api/user/coupon/query", q -> {
			Member m = cookieMember(q);
			if (m == null) {
				return new Pages.Answer(200, "text/plain; charset=utf-8", "n0l0gin".getBytes(StandardCharsets.UTF_8));
			}
			JsonArray list = new JsonArray();
			for (Coupon c : q.st.coupons) {
				// the older screens ask for and show EFFE (usable), USED, EXPI, as a list "'EFFE',"
				String state = new String[] { "EFFE", "USED", "EXPI" }[Integer.parseInt(q.st.couponState(c)) - 1];
				if (c.memNo.equals(m.memNo) && (q.str("status").isEmpty() || List.of(q.str("status").replace("'", "").split(",")).contains(state))
						&& (q.str("couponType").isEmpty() || q.str("couponType").equals(c.type))) {
					list.add(obj("couponNo", c.couponNo, "checkCode", c.checkCode, "couponType", c.type, "amt", c.amt, "status", state,
							"effectTm", c.effect, "invalidTm", c.invalid));
				}
			}
			return answer(q, obj("success", "0", "message", "", "result", obj("coupons", list)));
		});

		// ---- stores
		r.put("store/storeinfo/url", q -> {
			String base = q.url(q.prefix);
			return answer(q, obj("success", "0", "message", "", "result", obj("mem_url", base, "net_url", base, "push_url", base)));
		});
		env(r, "store/storeinfo/list/active", q -> storeList(q, filterStores(q, "")));
		env(r, "store/storeinfo/list/near", q -> storeList(q, filterStores(q, q.str("cityid"))));
		env(r, "store/storeinfo/list/attention", q -> {
			Member m = member(q);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (String id : q.st.set(q.st.follows, m.memNo)) {
				list.add(q.st.store(id));
			}
			return storeList(q, list);
		});
		env(r, "store/storeinfo/detail", q -> {
			JsonObject s = q.st.store(q.str("store_id"));
			if (s == null) {
				throw new Fault("NF0001", "No such store");
			}
			return store(q, s, optionalMember(q));
		});
		env(r, "store/storeinfo/attention", q -> {
			Member m = member(q);
			String id = known(q).get("id").getAsString();
			boolean follow = "0".equals(q.str("type"));
			if (follow) {
				q.st.set(q.st.follows, m.memNo).add(id);
			} else {
				q.st.set(q.st.follows, m.memNo).remove(id);
			}
			return obj("status", follow ? 1 : 0, "attentionCount", store(q, q.st.store(id), m).get("attention_total").getAsInt());
		});
		env(r, "store/storeinfo/comment", q -> {
			Member m = member(q);
			String id = known(q).get("id").getAsString();
			q.st.set(q.st.praises, id).add(m.memNo);
			return obj("commend_status", 1, "commentCount", store(q, q.st.store(id), m).get("comment_total").getAsInt());
		});
		env(r, "store/storeOrder/isModifyStore", q -> {
			Order o = waybill(q, "delivery_id");
			int s = q.st.stage(o);
			if (s >= State.SIGNED || (s >= State.DELIVERING && o.storeId.isEmpty())) {
				throw new Fault("PA0001", "The store of this parcel can no longer be changed");
			}
			Member m = optionalMember(q);
			// the stores the parcel may go to: those near its destination (its city's) but the one it waits at
			JsonArray options = new JsonArray();
			JsonArray near = new JsonArray();
			for (JsonObject st : StoreApi.stores(q.st)) {
				Place p = q.st.placeById(State.str(st, "county"));
				if (o.to != null && p.cityId.equals(o.to.cityId) && !State.str(st, "id").equals(o.storeId)) {
					options.add(obj("store_id", State.str(st, "id"), "store_name", State.str(st, "name"),
							"store_imageUrl", q.url("img/store/" + State.str(st, "id") + ".png"), "store_type", State.str(st, "type"),
							"service_content_type", State.str(st, "services"), "virtual_addr", "",
							"user_id", m == null ? "" : m.memNo, "change_id", "C" + o.waybillNo, "user_name", m == null ? "" : m.name));
					near.add(obj("store_id", State.str(st, "id"), "store_name", State.str(st, "name"),
							"store_imageUrl", q.url("img/store/" + State.str(st, "id") + ".png"), "store_type", State.str(st, "type"),
							"service_content_type", State.str(st, "services"), "detail_address", obj("address", State.str(st, "address"))));
				}
			}
			return obj("store", options, "near_store", near);
		});
		env(r, "store/storeOrder/waybill/change", q -> {
			Member m = member(q);
			String waybillNo = q.str("change_id").replaceFirst("^C", "");
			StoreApi.pick(q.with(obj("memNo", m.memNo, "waybillNo", waybillNo, "store", obj("store_id", q.str("store_id")))));
			return new JsonObject();
		});
		ok1(r, "api/hk/storeinfo", q -> {
			double lat = parseWeight(q.str("lat")), lng = parseWeight(q.str("lng"));
			String k = q.str("condition").toLowerCase(Locale.ROOT);
			List<JsonObject> hk = new ArrayList<JsonObject>();
			for (JsonObject s : StoreApi.stores(q.st)) {
				Place p = q.st.placeById(State.str(s, "county"));
				if (p.country.equals("HK") && (k.isEmpty() || (State.str(s, "name") + State.str(s, "address")).toLowerCase(Locale.ROOT).contains(k))) {
					hk.add(s);
				}
			}
			if (lat != 0 || lng != 0) {
				hk.sort((a, b) -> Long.compare(StoreApi.distance(lat, lng, a.get("lat").getAsDouble(), a.get("lng").getAsDouble()),
						StoreApi.distance(lat, lng, b.get("lat").getAsDouble(), b.get("lng").getAsDouble())));
			}
			JsonArray list = new JsonArray();
			for (JsonObject s : page(hk, q.num("cur_page", 1), PAGE)) {
				list.add(obj("id", State.str(s, "id"), "name", State.str(s, "name"), "address", State.str(s, "address"),
						"store_type", "1".equals(State.str(s, "type")) ? 2 : 1, "lat", State.str(s, "lat"), "lng", State.str(s, "lng")));
			}
			return obj("stores", list);
		});
		ok1(r, "api/hk/change", q -> {
			Member m = q.st.members.get(q.str("userId"));
			if (m == null) {
				throw new Fault("UA0001", "Please log in");
			}
			Order o = waybill(q, "waybillno");
			if (!OrderApi.receiver(q.st, o, m)) {
				throw new Fault("NF0001", "This parcel is not yours");
			}
			if ("1".equals(q.str("type"))) {
				StoreApi.pick(q.with(obj("memNo", m.memNo, "waybillNo", o.waybillNo, "store", obj("store_id", q.str("value")))));
			} else {
				if (q.st.stage(o) >= State.DELIVERING) {
					throw new Fault("PA0001", "The parcel is out for delivery already");
				}
				o.bookTime = q.str("value");
			}
			return new JsonObject();
		});
		ok1(r, "api/hk/change/waybillinfo", q -> {
			Member m = q.st.members.get(q.str("userId"));
			if (m == null) {
				throw new Fault("UA0001", "Please log in");
			}
			JsonArray list = new JsonArray();
			for (Order o : q.st.orders.values()) {
				int s = q.st.stage(o);
				if (s >= State.PICKED && s < State.SIGNED && OrderApi.receiver(q.st, o, m)) {
					boolean store = !o.storeId.isEmpty();
					list.add(obj("waybillNo", o.waybillNo, "addressType", store ? "2" : "1", "changType", store ? "1" : o.bookTime.isEmpty() ? "0" : "2",
							"sendAddr", q.st.cityName(o.from, o.send()), "recevAddr", State.str(o.dest(), "address"),
							"value", store ? o.storeId : o.bookTime, "type", store ? "1" : "2", "time", o.placed, "curDateTime", q.st.now(),
							"isChange", s < State.DELIVERING ? 1 : 0, "userID", m.memNo));
				}
			}
			return obj("waybills", list);
		});

		// ---- regions, service range, services
		// table_name tm_range / tm_range_hk / tm_range_en: the simplified, traditional or English names
		env(r, "queryTMRangeInfo.action", q -> obj("address_db_ver", q.st.data.get("regionVersion").getAsString(), "regions",
				regions(q, q.str("table_name").endsWith("_en") ? "en" : q.str("table_name").endsWith("_hk") ? "tc" : "sc")));
		env(r, "store/storeinfo/cachepath", q -> {
			Member m = optionalMember(q);
			JsonObject lib = obj("range", obj("regions", regions(q, "sc")), "range_hk", obj("regions", regions(q, "tc")),
					"range_en", obj("regions", regions(q, "en")));
			JsonObject home = home(q.with(obj("deliveryids", q.str("deliveryids"))), m);
			return obj("update_time", String.valueOf(q.st.now() / 1000), "address_book", m == null ? new JsonObject() : addressBook(q, m),
					"address_lib", lib, "order", home);
		});
		ok1(r, "api/threeInOne/cities", q -> {
			JsonArray cities = new JsonArray();
			for (Map.Entry<Place, Boolean> c : threeInOneCities(q.st).entrySet()) {
				cities.add(obj("cityId", c.getKey().cityId, "flag", c.getValue() ? "1" : "0"));
			}
			return obj("updateTime", String.valueOf(q.st.now() / 1000), "cities", cities);
		});
		env(r, "getSfServiceInfo.action", q -> {
			JsonArray services = new JsonArray();
			String type = q.str("type");
			if (type.equals("1") || type.equals("2")) {
				JsonArray pagesOf = q.st.data.getAsJsonObject("infoPages").getAsJsonArray("0");
				for (int i = 0; i < pagesOf.size(); i++) {
					if ((i == 0) == type.equals("1")) {
						services.add(obj("title", pagesOf.get(i).getAsJsonObject().getAsJsonArray("titles").get(lang(q)).getAsString(),
								"url", q.url("page/info/0/" + i)));
					}
				}
			} else {
				for (Map.Entry<String, JsonElement> e : q.st.data.getAsJsonObject("contraband").entrySet()) {
					services.add(obj("title", e.getValue().getAsJsonObject().getAsJsonArray("titles").get(lang(q)).getAsString(),
							"url", q.url("page/contraband/" + e.getKey())));
				}
			}
			return obj("services", services);
		});
		env(r, "locateServiceV2_2.action", q -> {
			String text = q.str("address");
			Place p = null;
			for (Place c : q.st.places) {
				for (String l : new String[] { "sc", "tc", "en" }) {
					String county = Place.name(c.countyNames, l), city = c.city(l);
					if ((!county.isEmpty() && text.contains(county)) || (p == null && !city.isEmpty() && text.contains(city))) {
						p = c;
					}
				}
			}
			if (p == null) {
				return obj("longitude", "", "latitude", "", "is_at_range", "0", "stores", new JsonArray());
			}
			final Place at = p;
			List<JsonObject> there = new ArrayList<JsonObject>();
			double lat = 0, lng = 0;
			for (JsonObject s : StoreApi.stores(q.st)) {
				if (q.st.placeById(State.str(s, "county")).cityId.equals(at.cityId)) {
					there.add(s);
					lat += s.get("lat").getAsDouble();
					lng += s.get("lng").getAsDouble();
				}
			}
			for (JsonObject s : there) {
				if (State.str(s, "county").equals(at.countyId)) {
					lat = s.get("lat").getAsDouble() * there.size();
					lng = s.get("lng").getAsDouble() * there.size();
				}
			}
			double clat = there.isEmpty() ? 0 : lat / there.size(), clng = there.isEmpty() ? 0 : lng / there.size();
			there.sort((a, b) -> Long.compare(StoreApi.distance(clat, clng, a.get("lat").getAsDouble(), a.get("lng").getAsDouble()),
					StoreApi.distance(clat, clng, b.get("lat").getAsDouble(), b.get("lng").getAsDouble())));
			JsonArray stores = new JsonArray();
			for (JsonObject s : there) {
				stores.add(obj("store_name", State.str(s, "name"), "store_address", State.str(s, "address"),
						"distance", String.valueOf(StoreApi.distance(clat, clng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble())),
						"phone", State.str(s, "phone"), "longitude", State.str(s, "lng"), "latitude", State.str(s, "lat"),
						"storeType", "1".equals(State.str(s, "type")) ? "0" : "1"));
			}
			return obj("longitude", there.isEmpty() ? "" : String.valueOf(clng), "latitude", there.isEmpty() ? "" : String.valueOf(clat),
					"is_at_range", "1", "stores", stores);
		});
		env(r, "queryDeliverRange.action", q -> {
			// as tool/service/area: the city asked (the English screen sends "province/city"; the province when no city
			// is given), and a zip code given has to be one of the city's own
			String city = q.str("city").replaceFirst(".*/", "");
			Place p = q.st.findPlace("", city.isEmpty() ? List.of(q.str("province")) : List.of(), List.of(city), List.of());
			Place byZip = p == null || q.str("zip_code").isEmpty() ? p : byPost(q.st, p.country, q.str("zip_code"));
			return range(q, byZip != null && byZip.cityId.equals(p.cityId) ? p : null,
					(city.isEmpty() ? q.str("province") : city) + " " + q.str("zip_code"));
		});
		env(r, "queryIntlDeliverRange.action", q -> {
			Place from = q.st.findPlace(q.str("startCountryCode"), List.of(), List.of(), List.of());
			Place to = q.str("zip_code").isEmpty() ? q.st.findPlace(q.str("destCountryCode"), List.of(), List.of(), List.of())
					: byPost(q.st, q.str("destCountryCode"), q.str("zip_code"));
			return range(q, from == null ? null : to, q.str("destCountryCode") + " " + q.str("zip_code"));
		});
		env(r, "queryDeliverRangeEn.action", q -> range(q, byPost(q.st, q.str("country_code"), q.str("zip_code")),
				q.str("country_code") + " " + q.str("zip_code")));
	}

	// ---------------------------------------------------------------- answers

	/** An answer with the envelope ok code "0" (the usual) or "1"; a fault gives another code and its message. */
	private static void env(Map<String, Handler> r, String path, Function<Req, JsonElement> h) {
		wrap(r, path, "0", h);
	}

	private static void ok1(Map<String, Handler> r, String path, Function<Req, JsonElement> h) {
		wrap(r, path, "1", h);
	}

	private static void wrap(Map<String, Handler> r, String path, String ok, Function<Req, JsonElement> h) {
		r.put(path, q -> {
			JsonObject out;
			try {
				out = obj("success", ok, "message", "", "result", h.apply(q));
			} catch (Fault f) {
				out = obj("success", ok.equals("0") ? "-1" : "0", "message", f.getMessage(), "result", new JsonObject());
			}
			return answer(q, out);
		});
	}

	/** A flat answer ({"status": 1, ...}); a fault gives {"status": 0, "message"}. */
	private static void flat(Map<String, Handler> r, String path, Function<Req, JsonObject> h) {
		r.put(path, q -> {
			JsonObject out;
			try {
				out = h.apply(q);
			} catch (Fault f) {
				out = obj("status", 0, "message", f.getMessage());
			}
			Pages.Answer a = answer(q, out);
			if (out.get("status").getAsInt() == 1) {
				String token = q.st.digits(20);
				q.st.cookies.put(token, obj("memNo", State.str(out, "userId"), "mobile", ""));
				a.headers.put("Set-Cookie", "SESSION=" + token + "; Path=/");
			}
			return a;
		});
	}

	static Pages.Answer answer(Req q, JsonObject out) {
		Pages.Answer a = new Pages.Answer(200, "application/json; charset=utf-8", BackendServer.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
		a.headers.put("time_stamp", String.valueOf(q.st.now() / 1000));
		return a;
	}

	// ---------------------------------------------------------------- members

	/** The member of userid / user_id / userId, else of the session cookie; the older screens keep no other session. */
	static Member member(Req q) {
		Member m = optionalMember(q);
		if (m == null) {
			throw new Fault("UA0001", "Please log in");
		}
		return m;
	}

	static Member optionalMember(Req q) {
		String id = q.any("userid", "user_id", "userId");
		Member m = id.isEmpty() ? cookieMember(q) : q.st.members.get(id);
		if (m == null && !id.isEmpty()) {
			throw new Fault("UA0001", "Unknown user, please log in again");
		}
		if (m != null && !q.st.sessions.containsKey(m.memNo)) {
			q.st.sessions.put(m.memNo, q.st.now());
		}
		return m;
	}

	private static String cookie(Req q) {
		for (String part : q.header("Cookie").split(";")) {
			if (part.trim().startsWith("SESSION=")) {
				return part.trim().substring(8);
			}
		}
		return null;
	}

	static Member cookieMember(Req q) {
		String token = cookie(q);
		JsonObject s = token == null ? null : q.st.cookies.get(token);
		return s == null ? null : q.st.members.get(State.str(s, "memNo"));
	}

	static JsonObject user(Member m) {
		return obj("userid", m.memNo, "true_name", m.name, "phone", m.mobile.isEmpty() ? m.phone : m.mobile, "email", m.mail);
	}

	private static List<Notice> notices(Req q, String ids) {
		Member m = member(q);
		List<String> wanted = List.of(ids.split("[,|]"));
		List<Notice> out = new ArrayList<Notice>();
		for (Notice n : q.st.notices) {
			if (n.memNo.equals(m.memNo) && wanted.contains(n.id)) {
				out.add(n);
			}
		}
		if (out.isEmpty()) {
			throw new Fault("NF0001", "No such message");
		}
		return out;
	}

	// ---------------------------------------------------------------- addresses

	static JsonObject json(String text) {
		try {
			JsonElement e = JsonParser.parseString(text);
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	static JsonObject person(Address a) {
		JsonObject f = a.f;
		return obj("address_id", a.id, "name", State.str(f, "fullname"), "phone", State.first(f, "mobile", "phone"),
				"country_id", State.str(f, "countryCode"), "province_id", State.str(f, "provinceId"), "province_name", State.str(f, "provinceName"),
				"city_id", State.str(f, "cityId"), "city_name", State.str(f, "cityName"), "county_id", State.str(f, "countyId"),
				"zip_code", State.str(f, "postCode"), "address", State.str(f, "address"));
	}

	static JsonArray people(Req q, Member m, String type) {
		JsonArray out = new JsonArray();
		for (Address a : AddressApi.find(q.st, m, type, "", "", "", "")) {
			JsonObject p = person(a);
			p.addProperty("company_name", State.str(a.f, "company"));
			p.addProperty("isdefault", AddressApi.isDefault(a) ? "1" : "0");
			p.addProperty("type", type.equals("R") ? "1" : "0");
			p.addProperty("userId", m.memNo);
			p.addProperty("modifiedTm", State.time(a.modified));
			// the address book cache applies each entry by cmd_type (1 insert, 2 delete, 3 update;
			// an update of an entry it does not hold is an insert): the whole book, as updates
			p.addProperty("cmd_type", 3);
			out.add(p);
		}
		return out;
	}

	static JsonObject addressBook(Req q, Member m) {
		return obj("update_time", String.valueOf(q.st.now() / 1000), "receiver_book", people(q, m, "R"), "sender_book", people(q, m, "S"));
	}

	/** The place of an older region JSON (country_id, province_id, city_id, county_id and names). */
	static Place place(State st, JsonObject region) {
		return st.findPlace(State.first(region, "country_id", "countryCode"),
				State.given(region, "province_id", "province_name", "provinceId", "provinceName"),
				State.given(region, "city_id", "city_name", "cityId", "cityName"),
				State.given(region, "county_id", "county_name", "countyId", "countyName"));
	}

	static Place byPost(State st, String country, String post) {
		for (Place p : st.places) {
			if (p.country.equalsIgnoreCase(country) && !p.post.isEmpty() && post.replace(" ", "").startsWith(p.post.substring(0, Math.min(3, p.post.length())))) {
				return p;
			}
		}
		return null;
	}

	static JsonObject range(Req q, Place p, String asked) {
		JsonArray in = new JsonArray(), out = new JsonArray();
		if (p == null) {
			out.add(obj("info", asked + ": not served"));
		} else {
			for (Place c : q.st.places) {
				if (c.cityId.equals(p.cityId)) {
					String name = Place.name(c.countyNames, lang(q) == 2 ? "en" : lang(q) == 1 ? "tc" : "sc");
					in.add(obj("info", c.city(lang(q) == 2 ? "en" : "sc") + " " + name + ": door-to-door pick-up and delivery"));
				}
			}
		}
		return obj("service_area", in, "notservice_area", out);
	}

	/**
	 * The date of the address library the app ships (res/raw/sf_syt_address, made from these same
	 * regions); the clients send it (or a later update date) as address_db_ver / addr_lib_tm.
	 */
	static final String LIBRARY_DATE = "2013-05-26";

	/** Region rows (cmd_type 1 = insert) for a client whose library is older than these regions. */
	static JsonArray regions(Req q, String lang) {
		JsonArray rows = new JsonArray();
		String version = q.st.data.get("regionVersion").getAsString();
		String since = q.any("address_db_ver", "addr_lib_tm");
		if (version.equals(since) || since.matches("\\d{4}-\\d{2}-\\d{2}.*") && since.substring(0, 10).compareTo(LIBRARY_DATE) >= 0) {
			return rows;
		}
		for (Place p : q.st.places) {
			// the older screens' address library names Macau "MA"
			rows.add(obj("cmd_type", "1", "country_id", p.country.equals("MO") ? "MA" : p.country, "country_name", Place.name(p.countryNames, lang), "province_id", p.provinceId,
					"province_name", Place.name(p.provinceNames, lang), "city_id", p.cityId, "city_name", p.city(lang), "county_id", p.countyId,
					"county_name", Place.name(p.countyNames, lang)));
		}
		return rows;
	}

	/** Index into the data's title lists: 0 simplified Chinese, 1 traditional, 2 English (from language_code). */
	static int lang(Req q) {
		String l = q.any("i18n").isEmpty() ? q.header("language_code") : q.str("i18n");
		l = l.toLowerCase(Locale.ROOT);
		return l.startsWith("zh") ? (l.contains("tw") || l.contains("hk") ? 1 : 0) : l.isEmpty() ? 0 : 2;
	}

	static String region(Req q) {
		return q.header("region_code").isEmpty() ? "CN" : q.header("region_code").toUpperCase(Locale.ROOT);
	}

	// ---------------------------------------------------------------- orders

	/** A SendInfoBean from an older contact (name/contactName, phone, region ids and names). */
	static JsonObject contactInfo(JsonObject c) {
		return obj("contactName", State.first(c, "name", "contactName", "contact_name"), "contactTel", State.first(c, "phone", "contactTel"),
				"address", State.str(c, "address"), "company", State.str(c, "company_name"),
				"countryCode", State.first(c, "country_id", "countryCode", "countryId"), "provinceCode", State.first(c, "province_id", "provinceId"),
				"provinceName", State.first(c, "province_name", "provinceName", "province"), "cityCode", State.first(c, "city_id", "cityId"),
				"cityName", State.first(c, "city_name", "cityName", "city"), "districtCode", State.first(c, "county_id", "countyId"),
				"districtName", State.first(c, "county_name", "countyName", "county"));
	}

	/** addOrderAndWaybill / neworder: one order per receiver. */
	static List<Order> placeOlder(Req q) {
		Member m = member(q);
		JsonObject sender = q.obj("sender");
		JsonArray receivers = q.arr("receiver");
		if (receivers.size() == 0) {
			receivers.add(new JsonObject());
		}
		List<Order> out = new ArrayList<Order>();
		for (JsonElement e : receivers) {
			JsonObject rc = e.getAsJsonObject();
			JsonObject bean = obj("memNo", m.memNo, "sendInfo", contactInfo(sender), "weight", State.first(rc, "weight").isEmpty()
					? State.str(sender, "weight") : State.str(rc, "weight"), "goodsName", State.str(rc, "cons_name"),
					"goodsNum", State.first(rc, "number").isEmpty() ? "1" : State.str(rc, "number"), "payMethod", State.str(rc, "paymentType"),
					"secureValue", State.str(rc, "insuranceValue"), "orderMemo", State.str(rc, "remark").isEmpty() ? State.str(sender, "remark")
							: State.str(rc, "remark"), "orderType", q.str("order_type"), "bookTag", q.str("booktime").isEmpty() ? "" : "2",
					"bookDate", q.str("booktime"));
			if (rc.size() > 0) {
				bean.add("destInfo", contactInfo(rc));
			}
			if (!State.str(rc, "cust_code").isEmpty()) {
				bean.addProperty("monthAccount", State.str(rc, "cust_code"));
			}
			if ("3".equals(State.str(bean, "payMethod")) && bean.has("monthAccount")) {
				bean.addProperty("payMethod", "4");
			}
			out.addAll(OrderApi.place(q, bean, false));
		}
		return out;
	}

	/** A parcel dropped at a store (store/storeorder/order): the store's bar number becomes the waybill number when it is free. */
	static Pages.Answer storeOrder(Req q) {
		JsonObject out;
		try {
			Member m = member(q);
			JsonObject s = q.obj("sender"), rv = q.obj("recevicer");
			JsonObject sender = s.has("sender") ? s.getAsJsonObject("sender") : s;
			JsonObject receiver = rv.has("recevicer") ? rv.getAsJsonObject("recevicer") : rv;
			String storeId = State.first(s, "store_id").isEmpty() ? State.str(rv, "store_id") : State.str(s, "store_id");
			if (q.st.store(storeId) == null) {
				throw new Fault("NF0001", "No such store");
			}
			JsonObject bean = obj("memNo", m.memNo, "sendInfo", contactInfo(sender), "destInfo", contactInfo(receiver),
					"goodsName", State.str(rv, "cargo"), "goodsNum", State.first(rv, "cargo_num").isEmpty() ? "1" : State.str(rv, "cargo_num"),
					"payMethod", State.str(rv, "pay_type"), "secureValue", "1".equals(State.str(rv, "is_scure")) ? State.str(rv, "scure_value") : "",
					"orderType", q.str("order_type"), "orderResource", q.str("order_source"));
			Order o = OrderApi.place(q, bean, false).get(0);
			String bar = State.str(rv, "bar_number");
			if (bar.matches("\\d{12}") && !q.st.waybills.containsKey(bar)) {
				q.st.waybills.remove(o.waybillNo);
				o.waybillNo = bar;
				q.st.waybills.put(bar, o);
			}
			o.source = "store";
			o.storeId = "";
			out = obj("success", "0", "message", "", "result", obj("order_id", o.orderNo, "order_status", olderOrderStatus(q.st, o),
					"create_time", State.time(o.placed), "status_message", OrderApi.latest(q.st.route(o), "routeMsg"), "bno", o.waybillNo));
		} catch (Fault f) {
			out = obj("success", "-1", "message", f.getMessage(), "result", new JsonObject());
		}
		return answer(q, out);
	}

	static Order waybill(Req q, String key) {
		Order o = q.st.waybills.get(q.str(key).replace(" ", ""));
		if (o == null) {
			throw new Fault("NF0001", "No information for this waybill yet");
		}
		return o;
	}

	/** The older screens' order status: 0 waiting, 3 courier on the way, 5 picked up (done), 7 cancelled. */
	static String olderOrderStatus(State st, Order o) {
		int s = st.stage(o);
		return s < 0 ? "7" : s == State.PLACED ? "0" : s == State.COURIER ? "3" : "5";
	}

	/** The older screens' delivery status: 1 picked up, 2 on the way, 3 signed. */
	static String deliveryStatus(State st, Order o) {
		int s = st.stage(o);
		return s >= State.SIGNED ? "3" : s >= State.LEFT ? "2" : "1";
	}

	static List<Order> mine(State st, Member m) {
		List<Order> out = new ArrayList<Order>();
		for (Order o : st.orders.values()) {
			if (OrderApi.owner(o, m) && !o.senderHidden) {
				out.add(o);
			}
		}
		Collections.reverse(out);
		return out;
	}

	static JsonObject delivery(State st, Order o) {
		List<JsonObject> route = st.route(o);
		return obj("delivery_id", o.waybillNo, "delivery_status", deliveryStatus(st, o), "status_message", OrderApi.latest(route, "routeMsg"),
				"sign_time", o.signedAt > 0 || st.stage(o) == State.SIGNED ? State.time(st.stageTime(o, State.SIGNED)) : OrderApi.latest(route, "scanDateTime"),
				"alias", "");
	}

	static JsonArray sendList(State st, Member m) {
		JsonArray send = new JsonArray();
		for (Order o : mine(st, m)) {
			if (st.stage(o) >= State.PICKED) {
				send.add(obj("delivery_id", o.waybillNo, "delivery_status", deliveryStatus(st, o), "delivery_msg", OrderApi.latest(st.route(o), "routeMsg"),
						"contact_name", State.str(o.dest(), "contactName"), "province", o.to == null ? "" : Place.name(o.to.provinceNames, "sc"),
						"city", st.cityName(o.to, o.dest())));
			}
		}
		return send;
	}

	static JsonArray receiveList(Req q, Member m) {
		JsonArray receive = new JsonArray();
		for (Order o : q.st.orders.values()) {
			if (q.st.stage(o) >= State.PICKED && !o.receiverHidden && OrderApi.receiver(q.st, o, m)) {
				JsonObject e = OrderApi.express(q.st, o);
				receive.add(obj("delivery_id", o.waybillNo, "change_id", "C" + o.waybillNo, "sendName", State.str(o.send(), "contactName"),
						"destCityName", State.str(e, "destCityName"), "city", State.str(e, "sourceCityName"),
						"countyName", o.to == null ? "" : Place.name(o.to.countyNames, "sc"),
						"delivery_status", deliveryStatus(q.st, o), "signTm", q.st.stage(o) == State.SIGNED ? State.time(q.st.stageTime(o, State.SIGNED)) : "",
						"route_msg", State.str(e, "routeMsg"), "change_flag", State.str(e, "changeFlag"), "delivery_msg", State.str(e, "routeMsg"),
						"expect_tm", State.time(o.placed + q.st.days(o.from, o.to) * 86_400_000L).substring(0, 10) + " 18:00",
						"remain_tm", Long.parseLong(State.str(e, "remainingTime")), "store_id", o.storeId, "store_name", State.str(e, "store_name")));
			}
		}
		return receive;
	}

	/** The HomeParser result: orders, the asked waybills, sent and coming parcels. */
	static JsonObject home(Req q, Member m) {
		JsonArray orders = new JsonArray(), asked = new JsonArray(), fromClient = new JsonArray(), store = new JsonArray();
		for (String id : q.list("deliveryids")) {
			Order o = q.st.waybills.get(id.trim());
			asked.add(o != null ? delivery(q.st, o) : obj("delivery_id", id.trim(), "delivery_status", "0",
					"status_message", "No information for this waybill yet", "sign_time", "", "alias", ""));
		}
		if (m != null) {
			for (Order o : mine(q.st, m)) {
				orders.add(obj("order_id", o.orderNo, "order_status", olderOrderStatus(q.st, o), "status_message", OrderApi.latest(q.st.route(o), "routeMsg"),
						"create_time", String.valueOf(o.placed / 1000), "orderDeliveryID", q.st.stage(o) >= State.PICKED ? o.waybillNo : ""));
				if (q.st.stage(o) >= State.PICKED) {
					(o.source.equals("store") ? store : fromClient).add(delivery(q.st, o));
				}
			}
		}
		return obj("orders", orders, "deliverys", asked, "deliverysFromClient", fromClient, "deliverys_client", store,
				"send", m == null ? new JsonArray() : sendList(q.st, m), "receive", m == null ? new JsonArray() : receiveList(q, m));
	}

	static JsonObject orderPerson(State st, Order o, Place p, JsonObject c) {
		JsonObject b = o.bean;
		return obj("name", State.str(c, "contactName"), "phone", State.str(c, "contactTel"), "address", State.str(c, "address"),
				"zip_code", p == null ? "" : p.post, "address_id", "", "country_id", p == null ? "" : p.country,
				"province_id", p == null ? "" : p.provinceId, "province_name", p == null ? State.str(c, "provinceName") : Place.name(p.provinceNames, "sc"),
				"city_id", p == null ? "" : p.cityId, "city_name", st.cityName(p, c), "cons_name", State.str(b, "goodsName"),
				"delivery_value", State.str(b, "secureValue"), "delivery_type", State.str(b, "payMethod"), "remark", State.str(b, "orderMemo"),
				"weight", State.str(b, "weight"));
	}

	static JsonObject contact(State st, Place p, JsonObject c, String storeId) {
		return obj("contactName", State.str(c, "contactName"), "phone", State.str(c, "contactTel"), "address", State.str(c, "address"),
				"province", p == null ? "" : Place.name(p.provinceNames, "sc"), "provinceId", p == null ? "" : p.provinceId,
				"city", st.cityName(p, c), "cityId", p == null ? "" : p.cityId, "county", p == null ? "" : Place.name(p.countyNames, "sc"),
				"countryId", p == null ? "" : p.country, "store_id", storeId);
	}

	static JsonObject waybillPerson(State st, Order o, Place p, JsonObject c) {
		return obj("contact_name", State.str(c, "contactName"), "phone", State.str(c, "contactTel"), "address", State.str(c, "address"),
				"province", p == null ? "" : Place.name(p.provinceNames, "sc"), "city", st.cityName(p, c),
				"zone", p == null ? "" : Place.name(p.countyNames, "sc"), "waybill_msg", obj("bno", o.waybillNo, "cargo", State.str(o.bean, "goodsName"),
						"cargo_num", State.first(o.bean, "goodsNum").isEmpty() ? "1" : State.str(o.bean, "goodsNum"), "cargo_type", State.str(o.bean, "productType")));
	}

	static double parseWeight(String v) {
		try {
			return v.isEmpty() ? 0 : Double.parseDouble(v);
		} catch (NumberFormatException e) {
			throw new Fault("PA0001", "Not a number: " + v);
		}
	}

	// ---------------------------------------------------------------- stores

	static JsonObject known(Req q) {
		JsonObject s = q.st.store(q.str("store_id"));
		if (s == null) {
			throw new Fault("NF0001", "No such store");
		}
		return s;
	}

	/** SFStoreListParser's Store (counts and types as numbers). */
	static JsonObject store(Req q, JsonObject s, Member m) {
		JsonObject cur = StoreApi.store(q.with(obj("latitude", q.str("latitude"), "longitude", q.str("longitude"))), s, m);
		Place p = q.st.placeById(State.str(s, "county"));
		JsonArray products = new JsonArray();
		for (String svc : State.str(s, "services").split(",")) {
			String title = State.str(q.st.data.getAsJsonObject("storeServices"), svc);
			products.add(obj("title", title, "image_url", q.url("img/service/" + svc + ".png"), "product_message", title, "store_content", State.str(s, "hours")));
		}
		return obj("store_id", State.str(s, "id"), "store_name", State.str(s, "name"), "branch_code", State.str(s, "dept"),
				"store_type", Integer.parseInt(State.str(s, "type")), "store_imageUrl", State.str(cur, "store_imageUrl"),
				"store_picUrl", State.str(cur, "store_picUrl"), "store_time", State.str(s, "hours"), "longitude", State.str(s, "lng"),
				"latitude", State.str(s, "lat"), "distance", State.str(cur, "distance"), "phone", State.str(s, "phone"), "postcode", p.post,
				"comment_total", Integer.parseInt(State.str(cur, "comment_total")), "attention_total", Integer.parseInt(State.str(cur, "attention_total")),
				"commentStatus", Integer.parseInt(State.str(cur, "commentStatus")), "attention_status", Integer.parseInt(State.str(cur, "isAttention")),
				"virtualAddr", "", "service_time", State.str(s, "hours"), "service_content_type", Integer.parseInt(State.str(s, "services").split(",")[0]),
				"product_content", products, "detailAddress", obj("address", State.str(s, "address"), "countrycode", p.country,
						"country_name", Place.name(p.countryNames, "sc"), "provinceid", p.provinceId, "provincename", Place.name(p.provinceNames, "sc"),
						"cityid", p.cityId, "cityname", p.city("sc"), "countyid", p.countyId, "countyname", Place.name(p.countyNames, "sc"),
						"store_id", State.str(s, "id")));
	}

	static List<JsonObject> filterStores(Req q, String city) {
		String business = q.str("business_type");
		return StoreApi.filter(q.with(obj("latitude", q.str("latitude"), "longitude", q.str("longitude"), "serviceCategory", business)), city, "", "");
	}

	static JsonObject storeList(Req q, List<JsonObject> all) {
		Member m = optionalMember(q);
		// cur_page is the page the phone last got (0 at first), and the reply's curPage the one
		// it sends back for the next: the store screens page on while curPage * pageSize < total.
		int pageNo = q.num("cur_page", 0) + 1;
		JsonArray list = new JsonArray();
		boolean near = false;
		double[] pos = StoreApi.position(q);
		for (JsonObject s : all) {
			near |= pos != null && StoreApi.distance(pos[0], pos[1], s.get("lat").getAsDouble(), s.get("lng").getAsDouble()) < 50_000;
		}
		for (JsonObject s : page(all, pageNo, PAGE)) {
			list.add(store(q, s, m));
		}
		return obj("curPage", pageNo, "pageSize", PAGE, "totalCount", all.size(), "longitude", q.str("longitude"), "latitude", q.str("latitude"),
				"is_at_range", near ? "1" : "0", "stores", list);
	}

	/** Each city of the places (its first place), true where a store of its own (type "1") is in it: the three-in-one cities. */
	static Map<Place, Boolean> threeInOneCities(State st) {
		Map<Place, Boolean> cities = new LinkedHashMap<Place, Boolean>();
		String last = "";
		for (Place p : st.places) {
			if (!p.cityId.equals(last)) {
				boolean own = false;
				for (JsonObject s : StoreApi.stores(st)) {
					own |= st.placeById(State.str(s, "county")).cityId.equals(p.cityId) && "1".equals(State.str(s, "type"));
				}
				cities.put(p, own);
				last = p.cityId;
			}
		}
		return cities;
	}
}
