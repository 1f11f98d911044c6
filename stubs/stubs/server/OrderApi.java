// Stand-in for the app's backend: orders (placing them gives waybill numbers), their progress,
// sent and coming parcels, waybill routes, bar codes and stubs, couriers and their evaluations.
package stubs.server;

import static stubs.server.BackendServer.done;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.page;
import static stubs.server.BackendServer.pages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer.Fault;
import stubs.server.BackendServer.Handler;
import stubs.server.BackendServer.Req;
import stubs.server.State.Member;
import stubs.server.State.Order;
import stubs.server.State.Place;

final class OrderApi {

	private OrderApi() {
	}

	static void install(Map<String, Handler> r) {
		r.put("order/submit", q -> answer(q, false));
		r.put("order/submit/unlogin", q -> answer(q, false));
		r.put("order/submit/split", q -> answer(q, true));
		r.put("order/create", q -> place(q, q.obj("order"), false).get(0).orderNo);
		r.put("order/change", OrderApi::change);
		r.put("order/detail", q -> detail(q.st, owned(q, q.need("orderNo"))));
		r.put("order/list", OrderApi::list);
		r.put("order/resource", OrderApi::resource);
		r.put("order/goods/upload", OrderApi::uploadGoods);
		r.put("order/print/code", q -> owned(q, q.need("orderNo")).printCode);
		r.put("order/book/time", OrderApi::bookTimes);
		r.put("express/out/list", OrderApi::outList);
		r.put("express/out/batch", OrderApi::outBatch);
		r.put("express/coming/list", OrderApi::comingList);
		r.put("express/coming/mt/list", OrderApi::comingList);
		r.put("express/coming/batch", OrderApi::comingBatch);
		r.put("express/coming/store/change", q -> {
			Order o = coming(q, q.need("waybillNo"));
			if (q.st.stage(o) >= State.SIGNED) {
				throw new Fault("PA0001", "the parcel is signed for already");
			}
			o.storeId = "";
			o.storeChanged = true;
			return done();
		});
		r.put("express/coming/reserve", OrderApi::reserve);
		r.put("express/coming/deliver", q -> {
			Order o = coming(q, q.need("waybillNo"));
			String time = q.need("bookDeliveryTime");
			if (!time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}-\\d{2}:\\d{2}")) {
				throw new Fault("PA0001", "bookDeliveryTime must be yyyy-MM-dd HH:mm-HH:mm");
			}
			if (q.st.stage(o) >= State.SIGNED) {
				throw new Fault("PA0001", "the parcel is signed for already");
			}
			o.storeId = "";
			o.reserveDate = "";
			o.reserveRange = "";
			o.bookTime = time;
			return done();
		});
		r.put("waybill/route", OrderApi::route);
		r.put("waybill/image", q -> {
			Order o = waybill(q);
			if (q.st.stage(o) < State.SIGNED) {
				throw new Fault("NF0001", "no signature before the parcel is signed for");
			}
			return Base64.getEncoder().encodeToString(Pages.picture("signature/" + o.waybillNo + "/" + q.str("type"), 320, 160));
		});
		r.put("waybill/barcode", q -> Base64.getEncoder().encodeToString(Pages.barcode(waybill(q).waybillNo)));
		r.put("waybill/stub", OrderApi::stub);
		r.put("courier/detail", OrderApi::courierDetail);
		r.put("courier/info", OrderApi::courierInfo);
		r.put("courier/evaluate", OrderApi::evaluate);
	}

	// ---------------------------------------------------------------- placing orders

	/** The cn submit answer: {result "0" placed / "1" refused, code, message, orderNo, waybillNo} (strings only). */
	static Object answer(Req q, boolean split) {
		try {
			List<Order> placed = place(q, q.obj("order"), split);
			StringBuilder orderNos = new StringBuilder(), waybillNos = new StringBuilder();
			for (Order o : placed) {
				orderNos.append(orderNos.length() == 0 ? "" : ",").append(o.orderNo);
				waybillNos.append(waybillNos.length() == 0 ? "" : ",").append(o.waybillNo);
			}
			return obj("result", "0", "code", "0", "message", "", "orderNo", placed.get(0).orderNo, "waybillNo", placed.get(0).waybillNo,
					"orderNos", orderNos.toString(), "waybillNos", waybillNos.toString(), "printCode", placed.get(0).printCode);
		} catch (Fault f) {
			if (!f.code.equals("6004") && !f.code.equals("6006")) {
				throw f;
			}
			return obj("result", "1", "code", f.code, "message", f.code + " " + f.getMessage(), "orderNo", "");
		}
	}

	/**
	 * Places one order (split: one per package) from a CallOrderBean. Without login the SMS code sent
	 * to userMobile is needed. 6004: too many orders of this account wait for pick-up; 6006: an address
	 * lies outside the served regions.
	 */
	static List<Order> place(Req q, JsonObject bean, boolean split) {
		String memNo = State.first(bean, "memNo").isEmpty() ? q.str("memNo") : State.str(bean, "memNo");
		Member m = memNo.isEmpty() ? null : q.st.loggedIn(memNo);
		if (m == null && q.path.equals("order/submit")) {
			throw new Fault("UA0001", "not logged in");
		}
		JsonObject send = info(bean, "sendInfo", true);
		String mobile = AccountApi.digits(State.str(bean, "userMobile"));
		String code = State.str(bean, "orderValiCode");
		if (m == null && q.path.equals("order/create")) {
			mobile = AccountApi.digits(State.str(send, "contactTel"));
		} else if (m == null || split || !code.isEmpty()) {
			if (mobile.isEmpty()) {
				mobile = m == null ? "" : m.mobile;
			}
			if (mobile.isEmpty()) {
				throw new Fault("PA0001", "userMobile is missing");
			}
			q.st.checkSms(mobile, code);
		}
		// hmt's order/create names only the destination region; the courier takes the receiver's details
		JsonObject dest = !q.path.equals("order/create") ? info(bean, "destInfo", false)
				: bean.get("destInfo") instanceof JsonObject ? bean.getAsJsonObject("destInfo") : null;
		Place from = q.st.orderPlaceOf(send);
		if (!State.namesPlace(send)) {
			throw new Fault("PA0001", "the sender's city is missing");
		}
		if (from == null) {
			throw new Fault("6006", "The sender's address is outside the service area");
		}
		Place to = dest == null || !State.namesPlace(dest) ? null : q.st.orderPlaceOf(dest);
		if (dest != null && State.namesPlace(dest) && to == null) {
			throw new Fault("6006", "The receiver's address is outside the service area");
		}
		int open = 0;
		for (Order o : q.st.orders.values()) {
			int s = q.st.stage(o);
			if (s >= 0 && s < State.PICKED && (m != null ? owner(o, m) : mobile.equals(o.userMobile))) {
				open++;
			}
		}
		if (open >= q.st.limit("openOrders")) {
			throw new Fault("6004", open + " orders of this account still wait for pick-up; try again after they are collected");
		}
		if ("4".equals(State.str(bean, "payMethod"))) {
			String account = State.str(bean, "monthAccount");
			boolean known = false;
			for (State.Card c : q.st.cards) {
				known |= c.number.equals(account) && m != null && c.memNo.equals(m.memNo);
			}
			if (!known) {
				throw new Fault("PA0001", "monthly account " + account + " is not bound to this member");
			}
		}
		q.st.price(from, to, State.str(bean, "weight"));
		int count = 1;
		if (split) {
			try {
				count = Math.max(1, Math.min(20, Integer.parseInt(State.str(bean, "goodsNum"))));
			} catch (NumberFormatException e) {
				count = 1;
			}
		}
		List<Order> out = new ArrayList<Order>();
		for (int i = 0; i < count; i++) {
			Order o = new Order();
			String day = DateTimeFormatter.ofPattern("yyyyMMdd").format(Instant.ofEpochMilli(q.st.now()).atZone(ZoneId.systemDefault()));
			do {
				o.orderNo = "OD" + day + q.st.digits(6);
			} while (q.st.orders.containsKey(o.orderNo));
			String prefix = String.format("%3s", from.cityCode).replace(' ', '0');
			prefix = prefix.substring(prefix.length() - 3);
			do {
				o.waybillNo = (prefix.startsWith("0") ? "1" + prefix.substring(1) : prefix) + q.st.digits(9);
			} while (q.st.waybills.containsKey(o.waybillNo));
			o.memNo = m == null ? null : m.memNo;
			o.userMobile = m == null ? mobile : m.mobile;
			o.bean = bean.deepCopy();
			if (count > 1) {
				o.bean.addProperty("goodsNum", "1");
				o.parentNo = out.isEmpty() ? null : out.get(0).orderNo;
			}
			o.from = from;
			o.to = to;
			o.placed = q.st.now();
			o.courier = State.str(courierFor(q.st, from, o.waybillNo), "code");
			o.printCode = q.st.digits(6);
			q.st.orders.put(o.orderNo, o);
			q.st.waybills.put(o.waybillNo, o);
			q.st.log("order " + o.orderNo + " placed, waybill " + o.waybillNo + " (" + from.city("en") + " -> "
					+ (to == null ? "?" : to.city("en")) + "), courier " + o.courier);
			out.add(o);
		}
		return out;
	}

	private static JsonObject info(JsonObject bean, String key, boolean needed) {
		JsonElement e = bean.get(key);
		if (e == null || !e.isJsonObject() || e.getAsJsonObject().size() == 0) {
			if (needed) {
				throw new Fault("PA0001", key + " is missing");
			}
			return null;
		}
		JsonObject i = e.getAsJsonObject();
		if (State.str(i, "contactName").isEmpty() || State.str(i, "contactTel").isEmpty() || State.str(i, "address").isEmpty()) {
			throw new Fault("PA0001", key + " needs contactName, contactTel and address");
		}
		return i;
	}

	/** A courier serving a place (same city, else same country), picked by the waybill number. */
	static JsonObject courierFor(State st, Place p, String waybillNo) {
		List<JsonObject> near = new ArrayList<JsonObject>();
		for (JsonElement e : st.data.getAsJsonArray("couriers")) {
			String city = State.str(e.getAsJsonObject(), "city");
			if (p != null && city.equals(p.cityId)) {
				near.add(e.getAsJsonObject());
			}
		}
		if (near.isEmpty()) {
			for (JsonElement e : st.data.getAsJsonArray("couriers")) {
				String city = State.str(e.getAsJsonObject(), "city");
				Place cp = st.placeById(city);
				if (p != null && (city.equals(p.country) || (cp != null && cp.country.equals(p.country)))) {
					near.add(e.getAsJsonObject());
				}
			}
		}
		if (near.isEmpty()) {
			near.add(st.data.getAsJsonArray("couriers").get(0).getAsJsonObject());
		}
		return near.get(Math.floorMod(waybillNo.hashCode(), near.size()));
	}

	static boolean owner(Order o, Member m) {
		return m.memNo.equals(o.memNo) || (o.memNo == null && !m.mobile.isEmpty() && m.mobile.equals(o.userMobile));
	}

	static boolean receiver(State st, Order o, Member m) {
		Member r = st.memberByTel(State.str(o.dest(), "contactTel"));
		return r != null && r.memNo.equals(m.memNo);
	}

	/** An order of the logged-in member (memNo), or any order when no memNo is given; NF0001 otherwise. */
	static Order owned(Req q, String orderNo) {
		Order o = q.st.order(orderNo);
		Member m = q.any("memNo").isEmpty() ? null : q.member();
		if (o == null || (m != null && !owner(o, m) && !receiver(q.st, o, m))) {
			throw new Fault("NF0001", "no order " + orderNo);
		}
		return o;
	}

	// ---------------------------------------------------------------- order screens

	static Object change(Req q) {
		Order o = owned(q, q.need("orderNo"));
		String op = q.need("operationType");
		int s = q.st.stage(o);
		if (op.equals("3")) {
			if (s < 0) {
				throw new Fault("PA0001", "the order is cancelled already");
			}
			if (s >= State.PICKED) {
				throw new Fault("PA0001", "the parcel is picked up already; it cannot be cancelled");
			}
			o.cancelled = true;
			o.cancelledAt = q.st.now();
			o.cancelMemo = q.any("memo", "cancleOrderTag");
			if (o.memNo != null) {
				q.st.notify(o.memNo, "0", "Order " + o.orderNo, "Order cancelled", o.waybillNo, null);
			}
		} else if (op.equals("2")) {
			if (s < 0) {
				throw new Fault("PA0001", "the order is cancelled");
			}
			o.confirmed = true;
		} else if (op.equals("1")) {
			if (s != State.COURIER) {
				throw new Fault("PA0001", "only an order waiting for its courier can be urged");
			}
			o.remind = true;
			q.st.log("courier " + o.courier + " urged for order " + o.orderNo);
		} else {
			throw new Fault("PA0001", "unknown operationType " + op);
		}
		return done();
	}

	static JsonObject sendInfo(State st, Place p, JsonObject i) {
		if (i == null || i.size() == 0) {
			return null;
		}
		return obj("countryCode", State.first(i, "countryCode").isEmpty() && p != null ? p.country : State.str(i, "countryCode"),
				"countryName", State.first(i, "countryName").isEmpty() && p != null ? Place.name(p.countryNames, "sc") : State.str(i, "countryName"),
				"provinceCode", State.first(i, "provinceCode").isEmpty() && p != null ? p.provinceId : State.str(i, "provinceCode"),
				"provinceName", State.first(i, "provinceName").isEmpty() && p != null ? Place.name(p.provinceNames, "sc") : State.str(i, "provinceName"),
				"cityCode", State.first(i, "cityCode").isEmpty() && p != null ? p.cityId : State.str(i, "cityCode"),
				"cityName", st.cityName(p, i),
				"districtCode", State.str(i, "districtCode"), "districtName", State.str(i, "districtName"),
				"address", State.str(i, "address"), "contactName", State.str(i, "contactName"), "contactTel", State.str(i, "contactTel"));
	}

	/** OrderDetailsResponseBean. */
	static JsonObject detail(State st, Order o) {
		JsonObject b = o.bean;
		return obj("orderNo", o.orderNo, "userType", State.first(b, "userType").isEmpty() ? "0" : State.str(b, "userType"),
				"orderType", State.first(b, "orderType").isEmpty() ? "0" : State.str(b, "orderType"), "orderStatus", st.orderStatus(o),
				"bookTag", State.str(b, "bookTag"), "bookDate", State.str(b, "bookDate"), "waybillNo", o.waybillNo,
				"orderMemo", State.str(b, "orderMemo"), "payMethod", State.str(b, "payMethod"), "monthAccount", State.str(b, "monthAccount"),
				"orderDate", State.time(o.placed), "goodsName", State.str(b, "goodsName"), "weight", State.str(b, "weight"),
				"goodsNum", State.first(b, "goodsNum").isEmpty() ? "1" : State.str(b, "goodsNum"), "secureValue", State.str(b, "secureValue"),
				"currencyValue", State.str(b, "currencyValue"), "destCity", st.cityName(o.to, o.dest()), "cancelMark", o.cancelled ? "1" : "0",
				"sendInfo", sendInfo(st, o.from, o.send()), "destInfo", sendInfo(st, o.to, o.dest()));
	}

	static Object list(Req q) {
		Member m = q.member();
		String status = q.str("status");
		int pageNo = q.num("pageNo", 1), pageSize = q.num("pageSize", 10);
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (Order o : q.st.orders.values()) {
			int s = q.st.stage(o);
			boolean finished = s < 0 || s == State.SIGNED;
			if (!owner(o, m) || o.senderHidden || ("0".equals(status) && finished) || ("1".equals(status) && !finished)) {
				continue;
			}
			all.add(obj("orderNo", o.orderNo, "orderTm", State.time(o.placed), "bookTag", State.str(o.bean, "bookTag"),
					"orderStatus", q.st.orderStatus(o), "cancleOrderTm", o.cancelled ? State.time(o.cancelledAt) : "",
					"waybillNo", o.waybillNo, "isRemind", o.remind ? "Y" : "N", "currentDate", String.valueOf(q.st.now())));
		}
		Collections.reverse(all);
		// the hmt order and out-express lists take the inner code "0000" as success
		return obj("pageNo", String.valueOf(pageNo), "pageSize", String.valueOf(pageSize), "totalRecord", String.valueOf(all.size()),
				"totalPage", String.valueOf(pages(all.size(), pageSize)), "code", "0000", "message", "",
				"results", q.st.jsonList(page(all, pageNo, pageSize)));
	}

	/** mediaType "0" asks for the text alone; "1", "2" or none for the pictures as well. */
	static Object resource(Req q) {
		Order o = owned(q, q.need("orderNo"));
		String type = q.str("mediaType");
		JsonArray images = new JsonArray();
		if (!type.equals("0")) {
			for (int i = 0; i < o.goodsImages.size(); i++) {
				String name = o.orderNo + "-" + (i + 1) + ".jpg";
				String url = q.url("img/goods/" + name);
				images.add(obj("mediaType", "1", "imageName", name, "imageUrl", url, "mediaIndex", String.valueOf(images.size() + 1),
						"resizeImageName", name, "resizeImageUrl", url, "videoName", "", "videoUrl", ""));
			}
			if (q.st.stage(o) >= State.PICKED) {
				String url = q.url("img/parcel/" + o.waybillNo + ".png");
				images.add(obj("mediaType", "1", "imageName", o.waybillNo + ".png", "imageUrl", url, "mediaIndex", String.valueOf(images.size() + 1),
						"resizeImageName", o.waybillNo + "-s.png", "resizeImageUrl", url, "videoName", "", "videoUrl", ""));
			}
		}
		return obj("waybillNo", o.waybillNo, "orderNo", o.orderNo, "content", o.goodsDesc.isEmpty() ? State.str(o.bean, "goodsName") : o.goodsDesc,
				"resourceType", q.str("sourceType"), "sendUser", State.str(o.send(), "contactName"), "mediaId", "M" + o.orderNo,
				"uplodaStatus", images.size() > 0 || !o.goodsDesc.isEmpty() ? "1" : "0", "imageList", images);
	}

	static final int MAX_GOODS_IMAGES = 9;
	static final int MAX_GOODS_IMAGE_BYTES = 4 * 1024 * 1024;

	/**
	 * The sender's goods of an order: contentDesc and images (base64 JPEG strings); replaces an earlier
	 * upload (the app sends everything again on a retry). mediaType, when given, must match what is
	 * sent ("0" text, "1" photos, "2" both).
	 */
	static Object uploadGoods(Req q) {
		Member m = q.member();
		String orderNo = q.need("orderNo");
		Order o = q.st.order(orderNo);
		if (o == null || !owner(o, m)) {
			throw new Fault("NF0001", "no order " + orderNo);
		}
		String desc = q.str("contentDesc").trim();
		List<byte[]> images = new ArrayList<byte[]>();
		JsonElement list = q.p.get("images");
		if (list != null && list.isJsonArray()) {
			for (JsonElement e : list.getAsJsonArray()) {
				byte[] jpeg;
				try {
					jpeg = Base64.getMimeDecoder().decode(e.getAsString());
				} catch (RuntimeException ex) {
					throw new Fault("PA0001", "image " + (images.size() + 1) + " is not base64");
				}
				if (jpeg.length < 4 || (jpeg[0] & 0xff) != 0xff || (jpeg[1] & 0xff) != 0xd8) {
					throw new Fault("PA0001", "image " + (images.size() + 1) + " is not a JPEG");
				}
				if (jpeg.length > MAX_GOODS_IMAGE_BYTES) {
					throw new Fault("PA0001", "image " + (images.size() + 1) + " is larger than " + MAX_GOODS_IMAGE_BYTES + " bytes");
				}
				images.add(jpeg);
			}
		} else if (list != null && !list.isJsonNull()) {
			throw new Fault("PA0001", "images must be a list");
		}
		if (images.size() > MAX_GOODS_IMAGES) {
			throw new Fault("PA0001", "at most " + MAX_GOODS_IMAGES + " images");
		}
		if (desc.isEmpty() && images.isEmpty()) {
			throw new Fault("PA0001", "neither contentDesc nor images");
		}
		String type = q.str("mediaType");
		String sent = desc.isEmpty() ? "1" : images.isEmpty() ? "0" : "2";
		if (!type.isEmpty() && !type.equals(sent)) {
			throw new Fault("PA0001", "mediaType " + type + " does not match what was sent (" + sent + ")");
		}
		o.goodsDesc = desc;
		o.goodsImages.clear();
		o.goodsImages.addAll(images);
		q.st.log("goods of order " + o.orderNo + ": " + (desc.isEmpty() ? "no text" : "\"" + desc + "\"") + ", " + images.size() + " photo(s)");
		return done();
	}

	/** A photo the sender uploaded, by its image name ("ORDERNO-N"), or null. */
	static byte[] goodsImage(State st, String name) {
		int dash = name.lastIndexOf('-');
		if (dash < 0) {
			return null;
		}
		Order o = st.orders.get(name.substring(0, dash));
		int i;
		try {
			i = Integer.parseInt(name.substring(dash + 1)) - 1;
		} catch (NumberFormatException e) {
			return null;
		}
		return o == null || i < 0 || i >= o.goodsImages.size() ? null : o.goodsImages.get(i);
	}

	// ---------------------------------------------------------------- sent and coming parcels

	static String latest(List<JsonObject> route, String key) {
		return route.isEmpty() ? "" : State.str(route.get(route.size() - 1), key);
	}

	static JsonObject express(State st, Order o) {
		List<JsonObject> route = st.route(o);
		JsonObject store = o.storeId.isEmpty() ? null : st.store(o.storeId);
		JsonObject c = st.courier(o.courier);
		int s = st.stage(o);
		long left = 0;
		if (store != null && s == State.DELIVERING) {
			left = Math.max(0, st.limit("pickupHours") * 3600L - (st.now() - st.stageTime(o, State.DELIVERING)) / 1000);
		}
		return obj("orderNo", o.orderNo, "waybillNo", o.waybillNo, "waybillStatus", st.waybillStatus(o), "status", st.orderStatus(o),
				"deliveryStatus", st.waybillStatus(o), "sourceCityName", st.cityName(o.from, o.send()),
				"destCityName", st.cityName(o.to, o.dest()), "routeMsg", latest(route, "routeMsg"),
				"scanDateTime", latest(route, "scanDateTime"), "remainingTime", String.valueOf(left),
				"remark", State.str(o.bean, "orderMemo"), "sendUser", State.str(o.send(), "contactName"),
				"changeFlag", s < State.DELIVERING ? "1" : "0", "changeType", !o.bookTime.isEmpty() ? "2" : o.storeChanged || !o.storeId.isEmpty() ? "1" : "0",
				"store_id", o.storeId, "store_name", State.str(store, "name"), "storeId", o.storeId, "storeName", State.str(store, "name"),
				"courierTel", State.str(c, "tel"), "emptelO", State.str(c, "tel"), "employeeType", "1",
				"uploadStatus", s >= State.PICKED || !o.goodsDesc.isEmpty() || !o.goodsImages.isEmpty() ? "1" : "0",
				"mediaType", !o.goodsDesc.isEmpty() && o.goodsImages.isEmpty() && s < State.PICKED ? "0" : o.goodsDesc.isEmpty() ? "1" : "2",
				"imageCount", String.valueOf(o.goodsImages.size() + (s >= State.PICKED ? 1 : 0)),
				"msgType", "0", "sendTm", State.time(o.placed), "msgContent", latest(route, "routeMsg"),
				"bookDeliveryTime", o.bookTime, "reserveDateRange", o.reserveDate.isEmpty() ? "" : o.reserveDate + " " + o.reserveRange,
				"reserveEndTime", o.reserveDate.isEmpty() ? "" : o.reserveDate + " " + o.reserveRange.replaceFirst("^.*-", "") + ":00",
				"reverveStatus", o.reserveDate.isEmpty() ? "0" : "1", "selfNo", o.selfNo);
	}

	/**
	 * The pick-up times of the place's city: two-hour slots within the opening hours of its stores, today (the slots not
	 * begun yet) and the next two days; none in a city without stores.
	 */
	static Object bookTimes(Req q) {
		Place at = q.st.placeById(q.any("countyId", "cityId"));
		int open = 24, close = 0;
		for (JsonObject s : StoreApi.stores(q.st)) {
			if (at != null && q.st.placeById(State.str(s, "county")).cityId.equals(at.cityId)) {
				String[] hours = State.str(s, "hours").split("[-:]");
				open = Math.min(open, Integer.parseInt(hours[0]) + (Integer.parseInt(hours[1]) > 0 ? 1 : 0));
				close = Math.max(close, Integer.parseInt(hours[2]));
			}
		}
		LocalDateTime now = LocalDateTime.ofInstant(Instant.ofEpochMilli(q.st.now()), ZoneId.systemDefault());
		JsonArray days = new JsonArray();
		for (int d = 0; d < 3; d++) {
			JsonArray times = new JsonArray();
			for (int h = open; h + 2 <= close; h += 2) {
				if (now.toLocalDate().plusDays(d).atTime(h, 0).isAfter(now)) {
					times.add(String.format("%02d:00-%02d:00", h, h + 2));
				}
			}
			if (times.size() > 0) {
				days.add(obj("day", now.toLocalDate().plusDays(d).toString(), "timeList", times));
			}
		}
		return obj("bookWorkList", days);
	}

	static Object outList(Req q) {
		Member m = q.member();
		String sign = q.str("isSign");
		// the cn lists (countryCode "CN") ask "1" not signed yet, "2" signed, "0" cancelled
		boolean cn = "CN".equalsIgnoreCase(q.str("countryCode"));
		int pageNo = q.num("pageNo", 1), pageSize = q.num("pageSize", 10);
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (Order o : q.st.orders.values()) {
			int s = q.st.stage(o);
			boolean wanted = cn ? ("0".equals(sign) ? s < 0 : s >= 0 && ("1".equals(sign) ? s < State.SIGNED : s == State.SIGNED))
					: s >= 0 && ("0".equals(sign) ? s < State.SIGNED : !"1".equals(sign) || s == State.SIGNED);
			if (owner(o, m) && !o.senderHidden && wanted) {
				all.add(express(q.st, o));
			}
		}
		Collections.reverse(all);
		return obj("pageNo", String.valueOf(pageNo), "pageSize", String.valueOf(pageSize), "totalRecord", String.valueOf(all.size()),
				"totalPage", String.valueOf(pages(all.size(), pageSize)), "code", "0000", "results", q.st.jsonList(page(all, pageNo, pageSize)));
	}

	static Object outBatch(Req q) {
		Member m = q.member();
		List<String> nos = q.list("orderNos");
		if (nos.isEmpty()) {
			nos = q.list("waybillNos");
		}
		String type = q.str("type");
		JsonArray done = new JsonArray();
		for (String no : nos) {
			Order o = q.st.order(no);
			if (o == null || !owner(o, m)) {
				continue;
			}
			if ("0".equals(type)) {
				o.senderHidden = true;
			} else if ("2".equals(q.str("status")) && q.st.stage(o) >= State.PICKED) {
				sign(q.st, o, State.str(o.dest(), "contactName"));
			}
			done.add(obj("orderNo", o.orderNo, "orderStatus", q.st.orderStatus(o)));
		}
		if (done.size() == 0) {
			throw new Fault("NF0001", "no such order");
		}
		return obj("status", "0", "orders", done);
	}

	static void sign(State st, Order o, String signer) {
		if (o.signedAt == 0 && !o.cancelled) {
			o.signedAt = st.now();
			o.signer = signer;
		}
	}

	/** A waybill coming to the logged-in member; NF0001 otherwise. */
	static Order coming(Req q, String waybillNo) {
		Member m = q.member();
		Order o = q.st.order(waybillNo);
		if (o == null || !(receiver(q.st, o, m) || owner(o, m))) {
			throw new Fault("NF0001", "no waybill " + waybillNo);
		}
		return o;
	}

	static Object comingList(Req q) {
		Member m = q.member();
		String sign = q.str("signStatus");
		int pageNo = q.num("pageNo", 1), pageSize = q.num("pageSize", 10);
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (Order o : q.st.orders.values()) {
			int s = q.st.stage(o);
			if (s >= State.PICKED && !o.receiverHidden && receiver(q.st, o, m)
					&& ("0".equals(sign) ? s < State.SIGNED : !"1".equals(sign) || s == State.SIGNED)) {
				all.add(express(q.st, o));
			}
		}
		Collections.reverse(all);
		return obj("pageNo", String.valueOf(pageNo), "pageSize", String.valueOf(pageSize), "totalRecord", String.valueOf(all.size()),
				"totalPage", String.valueOf(pages(all.size(), pageSize)), "serverTime", State.time(q.st.now()),
				"results", q.st.jsonList(page(all, pageNo, pageSize)));
	}

	/** Reserves when a coming parcel is collected at its store (the destination's first store when none is chosen). */
	static Object reserve(Req q) {
		Order o = coming(q, q.need("waybillNo"));
		String date = q.need("reserveDate"), range = q.need("reserveTimeRange");
		java.time.LocalDate today = java.time.LocalDate.parse(q.st.today());
		java.time.LocalDate d;
		try {
			d = java.time.LocalDate.parse(date);
		} catch (java.time.format.DateTimeParseException e) {
			throw new Fault("PA0001", "reserveDate must be yyyy-MM-dd");
		}
		if (d.isBefore(today) || d.isAfter(today.plusDays(2)) || !range.matches("\\d{2}:\\d{2}-\\d{2}:\\d{2}")) {
			throw new Fault("PA0001", "a pick-up time within the next three days is needed");
		}
		if (q.st.stage(o) >= State.SIGNED || (q.st.stage(o) >= State.DELIVERING && o.storeId.isEmpty())) {
			throw new Fault("PA0001", "the parcel is out for delivery or signed for already");
		}
		if (o.storeId.isEmpty()) {
			for (JsonObject s : StoreApi.stores(q.st)) {
				Place p = q.st.placeById(State.str(s, "county"));
				if (o.storeId.isEmpty() && o.to != null && p.cityId.equals(o.to.cityId)) {
					o.storeId = State.str(s, "id");
				}
			}
			if (o.storeId.isEmpty()) {
				throw new Fault("NF0001", "no store at the destination");
			}
		}
		o.bookTime = "";
		o.reserveDate = date;
		o.reserveRange = range;
		if (o.selfNo.isEmpty()) {
			o.selfNo = q.st.digits(6);
		}
		JsonObject store = q.st.store(o.storeId);
		q.st.log("waybill " + o.waybillNo + " reserved for collection at " + o.storeId + " " + date + " " + range + ", code " + o.selfNo);
		return obj("selfNo", o.selfNo, "waybillNo", o.waybillNo, "reserveDate", date, "storeName", State.str(store, "name"),
				"storeAddress", State.str(store, "address"), "reserveTimeRange", range);
	}

	static Object comingBatch(Req q) {
		Member m = q.member();
		List<String> nos = q.list("waybillNos");
		if (nos.isEmpty()) {
			nos = q.list("waybillNo");
		}
		int n = 0;
		for (String no : nos) {
			Order o = q.st.order(no);
			if (o == null || !receiver(q.st, o, m)) {
				continue;
			}
			if ("1".equals(q.str("type"))) {
				if (q.st.stage(o) < State.PICKED) {
					continue;
				}
				sign(q.st, o, m.name.isEmpty() ? State.str(o.dest(), "contactName") : m.name);
			} else {
				o.receiverHidden = true;
			}
			n++;
		}
		if (n == 0) {
			throw new Fault("NF0001", "no such waybill");
		}
		return done();
	}

	// ---------------------------------------------------------------- waybills

	static Order waybill(Req q) {
		String no = q.need("waybillNo").replace(" ", "");
		Order o = q.st.waybills.get(no);
		if (o == null) {
			throw new Fault("NF0001", "no waybill " + no);
		}
		return o;
	}

	/** WaybillDetailBean; a number that is no 12-digit waybill number is a type this query cannot show (HTTP 500). */
	static Object route(Req q) {
		String no = q.need("waybillNo").replace(" ", "");
		if (!no.matches("\\d{12}")) {
			throw new Fault("SE0001", "waybill type not supported by this query", 500);
		}
		Order o = waybill(q);
		Member m = q.memberOrNull();
		boolean party = m != null && (owner(o, m) || receiver(q.st, o, m));
		List<JsonObject> route = q.st.route(o);
		int s = q.st.stage(o);
		long expected = o.placed + q.st.days(o.from, o.to) * 86_400_000L;
		return obj("waybillNo", o.waybillNo, "waybillStatus", q.st.waybillStatus(o), "sourceCityName", q.st.cityName(o.from, o.send()),
				"destCityName", q.st.cityName(o.to, o.dest()), "exceptTime", State.time(expected).substring(0, 10) + " 18:00",
				"waybillMessage", latest(route, "routeMsg"), "productType", State.str(o.bean, "productType"),
				"stubTag", s >= State.PICKED ? "1" : "0", "isSms", s == State.SIGNED && !party ? "Y" : "N",
				"wqsImageTag", s == State.SIGNED ? "Y" : "N", "reserveStatus", "0", "reserveSeekInfo", "",
				"router", q.st.jsonList(route));
	}

	static Object stub(Req q) {
		Order o = waybill(q);
		if (q.st.stage(o) < State.PICKED) {
			throw new Fault("NF0001", "no stub before the parcel is picked up");
		}
		JsonObject b = o.bean, s = o.send(), d = o.dest();
		String price = AccountApi.money(q.st.price(o.from, o.to, State.str(b, "weight")));
		return obj("consignedTm", State.time(q.st.stageTime(o, State.PICKED)), "consignorContName", State.str(s, "contactName"),
				"consignorPhone", State.str(s, "contactTel"), "consignorCompName", State.str(s, "company"),
				"consignorAddr", q.st.cityName(o.from, s) + State.str(s, "address"), "addresseeCompName", State.str(d, "company"),
				"addresseeContName", State.str(d, "contactName"), "addresseePhone", State.str(d, "contactTel"),
				"addresseeAddr", q.st.cityName(o.to, d) + State.str(d, "address"), "expressPrice", price, "totalShipment", price,
				"discountAmount", "0.00", "paymentTypeCode", State.str(b, "payMethod"), "currencyCode", "CNY",
				"customerAcctCode", State.str(b, "monthAccount"), "waybillNo", o.waybillNo,
				"meterageWeightQty", State.first(b, "weight").isEmpty() ? "1" : State.str(b, "weight"),
				"totalConsValue", State.str(b, "secureValue"), "limitTypeCode", State.str(b, "productType"),
				"insuranceValueFee", State.str(b, "secureValue").isEmpty() ? "0.00" : AccountApi.money(parse(State.str(b, "secureValue")) * 0.005),
				"consValueCurrencyCode", "CNY", "consigneeEmpCode", o.courier, "destZoneCode", o.to == null ? "" : o.to.cityCode,
				"innerWaybillConsigns", State.str(b, "goodsName"), "waybillTotal", State.first(b, "goodsNum").isEmpty() ? "1" : State.str(b, "goodsNum"));
	}

	private static double parse(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- couriers

	static JsonObject employee(Req q, JsonObject c) {
		String code = State.str(c, "code");
		int served = c.get("served").getAsInt();
		JsonObject tags = q.st.data.getAsJsonObject("evaluationTags");
		Map<String, Integer> count = new java.util.LinkedHashMap<String, Integer>();
		for (Order o : q.st.orders.values()) {
			if (code.equals(o.courier) && q.st.stage(o) >= State.PICKED) {
				served++;
			}
			for (JsonObject e : o.evaluations) {
				if (State.str(e, "employeeCode").equals(code)) {
					for (Map.Entry<String, JsonElement> t : tags.entrySet()) {
						if (parse(State.str(e, t.getKey())) >= 4) {
							count.merge(t.getValue().getAsString(), 1, Integer::sum);
						}
					}
				}
			}
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, Integer> e : count.entrySet()) {
			list.add(obj("tagName", e.getKey(), "tagNameCount", String.valueOf(e.getValue())));
		}
		return obj("employeeCode", code, "employeeName", State.str(c, "name"), "employeeImageUrl", q.url("img/emp/" + code + ".png"),
				"empTel", State.str(c, "tel"), "serviceCount", String.valueOf(served), "trafficType", State.str(c, "traffic"),
				"empEvaluateList", list);
	}

	static Object courierDetail(Req q) {
		String code = q.str("employeeCode"), tel = q.str("empTel"), name = q.str("employeeName");
		for (JsonElement e : q.st.data.getAsJsonArray("couriers")) {
			JsonObject c = e.getAsJsonObject();
			if ((!code.isEmpty() && code.equals(State.str(c, "code"))) || (code.isEmpty() && !tel.isEmpty() && tel.equals(State.str(c, "tel")))
					|| (code.isEmpty() && tel.isEmpty() && !name.isEmpty() && name.equals(State.str(c, "name")))) {
				return employee(q, c);
			}
		}
		throw new Fault("NF0001", "no such courier");
	}

	/** The pick-up courier (S) or the delivering courier (R) of a waybill. */
	static Object courierInfo(Req q) {
		Order o = waybill(q);
		int s = q.st.stage(o);
		if ("R".equalsIgnoreCase(q.str("waybillType"))) {
			if (s < State.DELIVERING || o.to == null) {
				throw new Fault("NF0001", "no delivering courier yet");
			}
			return employee(q, courierFor(q.st, o.to, o.waybillNo + "R"));
		}
		if (s < State.COURIER) {
			throw new Fault("NF0001", "no courier assigned yet");
		}
		return employee(q, q.st.courier(o.courier));
	}

	static Object evaluate(Req q) {
		Order o = waybill(q);
		Member m = q.memberOrNull();
		if (m != null && !owner(o, m) && !receiver(q.st, o, m)) {
			throw new Fault("NF0001", "no waybill " + o.waybillNo + " of this member");
		}
		if (q.st.stage(o) < State.PICKED) {
			throw new Fault("PA0001", "the parcel is not picked up yet");
		}
		String code = q.str("employeeCode").isEmpty() ? o.courier : q.str("employeeCode");
		JsonObject e = obj("memNo", m == null ? "" : m.memNo, "employeeCode", code, "courierType", q.str("courierType"));
		for (String k : new String[] { "imageScore", "speedScore", "attitudeScore", "proficiencyScore" }) {
			double v = parse(q.str(k));
			if (v < 0 || v > 5) {
				throw new Fault("PA0001", k + " must be 0 to 5");
			}
			e.addProperty(k, q.str(k));
		}
		for (JsonObject x : o.evaluations) {
			if (State.str(x, "employeeCode").equals(code) && State.str(x, "memNo").equals(State.str(e, "memNo"))) {
				throw new Fault("PA0001", "evaluated already");
			}
		}
		o.evaluations.add(e);
		return done();
	}
}
