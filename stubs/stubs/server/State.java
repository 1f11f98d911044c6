// Stand-in for the app's backend: everything the server knows (the data file plus what the requests
// built: members, sessions, SMS codes, addresses, orders, notices, coupons, points, cards, stores).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import stubs.server.BackendServer.Fault;

/** The server's one state; handlers use it under its lock. */
final class State {

	// ---------------------------------------------------------------- model

	static final class Member {
		String memNo, userName, name = "", company = "", phone = "", mail = "", mobile = "", countryCode = "CN";
		String salt = "", hash = "";
		/** The SMS code a member registered by without a password (good once for the first password). */
		String regCode = "";
		boolean strong;
		int points, totalPoints, streak;
		String lastSignDay = "";
		long created;
	}

	static final class Sms {
		String code, purpose;
		long sent;
	}

	/** One address-book entry; f holds the fields under AddressInfo's names. */
	static final class Address {
		String id, memNo, type;
		JsonObject f = new JsonObject();
		long created, modified, lastUse;
	}

	static final class Order {
		String orderNo, waybillNo, memNo, userMobile, courier, printCode, parentNo;
		JsonObject bean;
		Place from, to;
		long placed, cancelledAt, signedAt;
		boolean cancelled, confirmed, remind, senderHidden, receiverHidden;
		String signer = "", storeId = "", cancelMemo = "", source = "app", bookTime = "";
		String reserveDate = "", reserveRange = "", selfNo = "";
		/** Goods the sender uploaded (order/goods/upload): description and JPEG photos. */
		String goodsDesc = "";
		final List<byte[]> goodsImages = new ArrayList<byte[]>();
		boolean storeChanged, pointsGiven;
		int notified = -1;
		final List<JsonObject> evaluations = new ArrayList<JsonObject>();

		JsonObject send() {
			return info(bean, "sendInfo");
		}

		JsonObject dest() {
			return info(bean, "destInfo");
		}

		private static JsonObject info(JsonObject bean, String key) {
			JsonElement e = bean.get(key);
			return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		}
	}

	static final class Notice {
		/** type: the list the notice belongs to ("0" parcels, others); push: its push kind (PushTypeBean code), "" if none. */
		String id, memNo, type, title, content, bizNo = "", push = "";
		long created;
		boolean read;
		JsonObject paramChr;
	}

	static final class Coupon {
		String couponNo, memNo, type, amt, checkCode;
		long created, effect, invalid;
		boolean used;
	}

	static final class Card {
		String id, memNo, number, note = "", company = "";
		boolean isDefault;
	}

	/** One county of the region table, with its city, province and country. */
	static final class Place {
		String country, provinceId, cityId, cityCode, countyId, post;
		JsonObject countryNames, provinceNames, cityNames, countyNames;

		String city(String lang) {
			return name(cityNames, lang);
		}

		static String name(JsonObject names, String lang) {
			String l = lang == null || !names.has(lang) ? "en" : lang;
			return BackendServer.text(names.get(l));
		}
	}

	// ---------------------------------------------------------------- state

	final JsonObject data;
	final List<Place> places = new ArrayList<Place>();
	final List<String> log = new ArrayList<String>();
	long clockOffset;
	private final Random random = new SecureRandom();
	private int seq = 100;

	final Map<String, Member> members = new LinkedHashMap<String, Member>();
	final Map<String, Long> sessions = new HashMap<String, Long>();
	/** Mobile numbers a member had before changing them: mobile -> memNo. */
	final Map<String, String> formerMobiles = new HashMap<String, String>();
	final Map<String, Sms> sms = new HashMap<String, Sms>();
	final Map<String, List<Long>> smsTimes = new HashMap<String, List<Long>>();
	final Map<String, String> mails = new HashMap<String, String>();
	final Map<String, String> resetTokens = new HashMap<String, String>();
	/** Sessions of the older screens' cookie: token -> {memNo, mobile}. */
	final Map<String, JsonObject> cookies = new HashMap<String, JsonObject>();
	/** Waybills a device follows for pushes: token -> waybill -> route steps already pushed. */
	final Map<String, Map<String, Integer>> pushWatch = new HashMap<String, Map<String, Integer>>();
	final Map<String, JsonObject> devices = new LinkedHashMap<String, JsonObject>();
	final Map<String, Address> addresses = new LinkedHashMap<String, Address>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final Map<String, Order> waybills = new HashMap<String, Order>();
	final List<Notice> notices = new ArrayList<Notice>();
	final List<Coupon> coupons = new ArrayList<Coupon>();
	final List<JsonObject> pointLog = new ArrayList<JsonObject>();
	final List<Card> cards = new ArrayList<Card>();
	final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
	final Map<String, Set<String>> praises = new HashMap<String, Set<String>>();
	final List<JsonObject> comments = new ArrayList<JsonObject>();
	final List<JsonObject> feedback = new ArrayList<JsonObject>();

	State(JsonObject data) {
		this.data = data;
		for (JsonElement c : data.getAsJsonArray("regions")) {
			JsonObject country = c.getAsJsonObject();
			for (JsonElement p : country.getAsJsonArray("provinces")) {
				JsonObject province = p.getAsJsonObject();
				for (JsonElement ci : province.getAsJsonArray("cities")) {
					JsonObject city = ci.getAsJsonObject();
					for (JsonElement co : city.getAsJsonArray("counties")) {
						JsonObject county = co.getAsJsonObject();
						Place pl = new Place();
						pl.country = str(country, "country");
						pl.countryNames = country;
						pl.provinceId = str(province, "id");
						pl.provinceNames = province;
						pl.cityId = str(city, "id");
						pl.cityCode = str(city, "code");
						pl.cityNames = city;
						pl.countyId = str(county, "id");
						pl.countyNames = county;
						pl.post = str(county, "post");
						places.add(pl);
					}
				}
			}
		}
	}

	/** data.json: -Dbackend.data=FILE, else the class path (stubs/server/data.json), else found upwards from the classes (stubs/stubs/server/data.json). */
	static JsonObject loadData() {
		try {
			String prop = System.getProperty("backend.data");
			if (prop != null) {
				return parse(Files.readAllBytes(new File(prop).toPath()));
			}
			try (InputStream in = State.class.getResourceAsStream("/stubs/server/data.json")) {
				if (in != null) {
					return parse(in.readAllBytes());
				}
			}
			File dir = new File(State.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (File d = dir; d != null; d = d.getParentFile()) {
				File f = new File(d, "stubs/stubs/server/data.json");
				if (f.isFile()) {
					return parse(Files.readAllBytes(f.toPath()));
				}
			}
			File f = new File("stubs/stubs/server/data.json");
			if (f.isFile()) {
				return parse(Files.readAllBytes(f.toPath()));
			}
		} catch (IOException | URISyntaxException | RuntimeException e) {
			throw new IllegalStateException("cannot read the backend's data.json", e);
		}
		throw new IllegalStateException("data.json not found: give -Dbackend.data=/path/to/stubs/stubs/server/data.json");
	}

	private static JsonObject parse(byte[] bytes) {
		return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	// ---------------------------------------------------------------- clock, ids, log

	long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	static String time(long millis) {
		return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
	}

	String today() {
		return LocalDate.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault()).toString();
	}

	String nextId(String prefix) {
		return prefix + (++seq);
	}

	String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append((char) ('0' + random.nextInt(10)));
		}
		return sb.toString();
	}

	void log(String line) {
		String l = "[backend " + time(now()) + "] " + line;
		log.add(l);
		System.out.println(l);
	}

	/** A limit of the data file; -Dbackend.KEY=N overrides it (e.g. -Dbackend.stageMinutes=1 for a quick demo). */
	int limit(String key) {
		String prop = System.getProperty("backend." + key);
		return prop != null ? Integer.parseInt(prop) : data.getAsJsonObject("limits").get(key).getAsInt();
	}

	long stageMillis() {
		return limit("stageMinutes") * 60_000L;
	}

	static String str(JsonObject o, String key) {
		return o == null ? "" : BackendServer.text(o.get(key));
	}

	// ---------------------------------------------------------------- members and sessions

	Member memberByLogin(String login) {
		String l = login.trim();
		for (Member m : members.values()) {
			if (l.equals(m.mobile) || l.equalsIgnoreCase(m.mail) || l.equals(m.userName) || l.equals(m.memNo)) {
				return m;
			}
		}
		return null;
	}

	Member memberByMobile(String mobile) {
		String d = mobile == null ? "" : mobile.replaceAll("\\D", "");
		if (d.isEmpty()) {
			return null;
		}
		for (Member m : members.values()) {
			if (d.equals(m.mobile)) {
				return m;
			}
		}
		return null;
	}

	/** The member of a receiver's telephone (mobile or phone), null if none. */
	Member memberByTel(String tel) {
		String d = tel == null ? "" : tel.replaceAll("\\D", "");
		if (d.length() < 6) {
			return null;
		}
		for (Member m : members.values()) {
			if (d.equals(m.mobile) || d.equals(m.phone.replaceAll("\\D", "")) || (!m.mobile.isEmpty() && d.endsWith(m.mobile))) {
				return m;
			}
		}
		return null;
	}

	Member session(String memNo) {
		return sessions.containsKey(memNo) ? members.get(memNo) : null;
	}

	Member loggedIn(String memNo) {
		if (memNo == null || memNo.isEmpty()) {
			throw new Fault("UA0001", "not logged in");
		}
		Member m = session(memNo);
		if (m == null) {
			throw new Fault("UA0001", members.containsKey(memNo) ? "logged out" : "unknown member " + memNo);
		}
		return m;
	}

	void setPassword(Member m, String password) {
		m.salt = digits(12);
		m.hash = hash(m.salt + password);
		m.strong = password.length() >= 8 && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
	}

	boolean checkPassword(Member m, String password) {
		return !m.hash.isEmpty() && m.hash.equals(hash(m.salt + password));
	}

	private static String hash(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	Member newMember(String countryCode) {
		Member m = new Member();
		m.memNo = "8" + digits(9);
		while (members.containsKey(m.memNo)) {
			m.memNo = "8" + digits(9);
		}
		m.countryCode = countryCode.isEmpty() ? "CN" : countryCode;
		m.created = now();
		members.put(m.memNo, m);
		for (JsonElement e : data.getAsJsonArray("welcomeCoupons")) {
			grantCoupon(m, e.getAsJsonObject(), "welcome");
		}
		addPoints(m, data.getAsJsonObject("points").get("register").getAsInt(), "Registration", "REG", "register");
		notify(m.memNo, "3", "Welcome", "Your account " + m.memNo + " is ready. Welcome coupons and points were added.", "", null);
		log("new member " + m.memNo);
		return m;
	}

	void login(Member m) {
		sessions.put(m.memNo, now());
		log("login " + m.memNo);
	}

	/** The LoginUserBean of a member. */
	JsonObject loginBean(Member m) {
		boolean monthly = false;
		for (Card c : cards) {
			monthly |= c.memNo.equals(m.memNo);
		}
		return BackendServer.obj("memNo", m.memNo, "name", m.name, "userName", m.userName, "company", m.company,
				"phone", m.phone, "isMonthlyCard", monthly ? "1" : "0", "mail", m.mail, "mobile", m.mobile,
				"mobileIsValidation", m.mobile.isEmpty() ? "0" : "1", "message", "", "status", "1",
				"isStrongPass", m.strong ? "1" : "0", "isHavePassword", m.hash.isEmpty() ? "0" : "1",
				"countryCode", m.countryCode);
	}

	// ---------------------------------------------------------------- SMS and mail

	/** "Sends" a new code to a mobile: logs it and keeps it. SM0003 past the hourly limit without login. */
	String sendSms(String mobile, String purpose, boolean loggedIn) {
		return sendSms(mobile, purpose, loggedIn, false);
	}

	/** voice: the code is "read out by a call" instead of an SMS; same code, limits and expiry. */
	String sendSms(String mobile, String purpose, boolean loggedIn, boolean voice) {
		List<Long> times = smsTimes.computeIfAbsent(mobile, k -> new ArrayList<Long>());
		times.removeIf(t -> t < now() - 3_600_000L);
		if (!loggedIn && times.size() >= limit("smsPerHour")) {
			throw new Fault("SM0003", "too many codes for " + mobile + "; try again later");
		}
		times.add(now());
		Sms s = new Sms();
		s.code = digits(6);
		s.purpose = purpose;
		s.sent = now();
		sms.put(mobile, s);
		log((voice ? "voice call to " : "SMS to ") + mobile + ": your code is " + s.code + " (" + purpose + ", " + limit("smsMinutes") + " minutes)");
		return s.code;
	}

	String lastSmsCode(String mobile) {
		Sms s = sms.get(mobile);
		return s == null ? null : s.code;
	}

	/** Checks (and uses up) the code sent to a mobile: SM0001 empty, SM0002 wrong or expired. */
	void checkSms(String mobile, String code) {
		if (code == null || code.isEmpty()) {
			throw new Fault("SM0001", "captcha is empty");
		}
		Sms s = sms.get(mobile);
		if (s == null || !s.code.equals(code) || now() - s.sent > limit("smsMinutes") * 60_000L) {
			throw new Fault("SM0002", "captcha is wrong or expired");
		}
		sms.remove(mobile);
	}

	void mail(String address, String text) {
		mails.put(address.toLowerCase(Locale.ROOT), text);
		log("mail to " + address + ": " + text);
	}

	String lastMail(String address) {
		return mails.get(address.toLowerCase(Locale.ROOT));
	}

	// ---------------------------------------------------------------- notices, coupons, points

	Notice notify(String memNo, String type, String title, String content, String bizNo, JsonObject paramChr) {
		Notice n = new Notice();
		n.id = nextId("N");
		n.memNo = memNo;
		n.type = type;
		n.title = title;
		n.content = content;
		n.bizNo = bizNo;
		n.created = now();
		n.paramChr = paramChr;
		notices.add(n);
		log("push to " + memNo + ": " + title + " - " + content);
		return n;
	}

	Coupon grantCoupon(Member m, JsonObject rule, String why) {
		Coupon c = new Coupon();
		c.couponNo = "C" + digits(10);
		c.memNo = m.memNo;
		c.type = str(rule, "type");
		c.amt = str(rule, "amt");
		c.checkCode = digits(4);
		c.created = now();
		c.effect = now();
		c.invalid = now() + rule.get("validDays").getAsLong() * 86_400_000L;
		coupons.add(c);
		log("coupon " + c.couponNo + " (" + c.amt + ") to " + m.memNo + " for " + why);
		return c;
	}

	/** "1" usable, "2" used, "3" expired. */
	String couponState(Coupon c) {
		return c.used ? "2" : now() > c.invalid ? "3" : "1";
	}

	void addPoints(Member m, int points, String desc, String source, String keyWord) {
		m.points += points;
		if (points > 0) {
			m.totalPoints += points;
		}
		pointLog.add(BackendServer.obj("memNo", m.memNo, "keyWord", keyWord, "createTm", time(now()),
				"curTotalPoint", String.valueOf(m.points), "detailDesc", desc, "sourceCode", source,
				"thisPoint", (points > 0 ? "+" : "") + points, "type", points >= 0 ? "IN" : "OUT"));
	}

	JsonObject grade(Member m) {
		JsonObject g = null;
		for (JsonElement e : data.getAsJsonObject("points").getAsJsonArray("grades")) {
			if (m.totalPoints >= e.getAsJsonObject().get("from").getAsInt()) {
				g = e.getAsJsonObject();
			}
		}
		return g;
	}

	// ---------------------------------------------------------------- places

	/**
	 * The place an address names (county, city or province, each by id, code or name in any
	 * language; several candidates per level may be given); null when none is served.
	 */
	Place findPlace(String country, List<String> provinces, List<String> cities, List<String> counties) {
		Place best = null;
		int bestScore = 0;
		for (Place p : places) {
			if (!country.isEmpty() && !country.equalsIgnoreCase(p.country) && !(country.equals("MC") && p.country.equals("MO"))
					&& !matches(p.countryNames, country, null)) {
				continue;
			}
			int score = 0;
			for (String county : counties) {
				if (matches(p.countyNames, county, p.countyId)) {
					score += 4;
					break;
				}
			}
			for (String city : cities) {
				if (matches(p.cityNames, city, p.cityId) || city.replaceFirst("^0", "").equals(p.cityCode)) {
					score += 2;
					break;
				}
			}
			for (String province : provinces) {
				if (matches(p.provinceNames, province, p.provinceId)) {
					score += 1;
					break;
				}
			}
			if (score > bestScore) {
				best = p;
				bestScore = score;
			}
		}
		return best;
	}

	/** A country outside mainland China, Hong Kong, Macau and Taiwan: its places are named by the country alone. */
	static boolean countryOnly(String country) {
		return !country.isEmpty() && !country.matches("(?i)CN|HK|MO|MC|TW");
	}

	/** The place of a SendInfoBean / AddressInfo / UcmpAddressInfo. */
	Place placeOf(JsonObject info) {
		return findPlace(str(info, "countryCode"), given(info, "provinceName", "provinceCode", "provinceId"),
				given(info, "cityName", "cityCode", "cityId"), given(info, "districtName", "districtCode", "countyName", "countyId"));
	}

	/**
	 * The place an order goes from or to: placeOf, else for an overseas address that names its
	 * country only (the app picks those by country) the country's first place.
	 */
	Place orderPlaceOf(JsonObject info) {
		Place p = placeOf(info);
		if (p == null && countryOnly(str(info, "countryCode"))) {
			for (Place x : places) {
				if (str(info, "countryCode").equalsIgnoreCase(x.country)) {
					return x;
				}
			}
		}
		return p;
	}

	/** True when an address names any place at all (an overseas one may name its country only). */
	static boolean namesPlace(JsonObject info) {
		return countryOnly(str(info, "countryCode")) || !given(info, "provinceName", "provinceCode", "provinceId", "cityName", "cityCode", "cityId", "districtName",
				"districtCode", "countyName", "countyId").isEmpty();
	}

	/** The first non-empty of some fields ("" if none). */
	static String first(JsonObject o, String... keys) {
		for (String k : keys) {
			if (!str(o, k).isEmpty()) {
				return str(o, k);
			}
		}
		return "";
	}

	static List<String> given(JsonObject o, String... keys) {
		List<String> out = new ArrayList<String>();
		for (String k : keys) {
			if (!str(o, k).isEmpty()) {
				out.add(str(o, k));
			}
		}
		return out;
	}

	Place placeById(String countyOrCity) {
		for (Place p : places) {
			if (p.countyId.equals(countyOrCity)) {
				return p;
			}
		}
		for (Place p : places) {
			if (p.cityId.equals(countyOrCity) || p.cityCode.equals(countyOrCity.replaceFirst("^0", ""))) {
				return p;
			}
		}
		return null;
	}

	private static boolean matches(JsonObject names, String value, String id) {
		String v = value.trim().toLowerCase(Locale.ROOT);
		if (id != null && v.equalsIgnoreCase(id)) {
			return true;
		}
		for (String lang : new String[] { "sc", "tc", "en" }) {
			String n = str(names, lang).toLowerCase(Locale.ROOT);
			if (!n.isEmpty() && (n.equals(v) || (v.length() >= 2 && (n.startsWith(v) || v.startsWith(n))))) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- orders and their progress

	static final int PLACED = 0, COURIER = 1, PICKED = 2, LEFT = 3, ARRIVED = 4, DELIVERING = 5, SIGNED = 6;

	/** The order's stage now (-1 = cancelled): one stage per stageMinutes since it was placed. */
	int stage(Order o) {
		if (o.cancelled) {
			return -1;
		}
		if (o.signedAt > 0) {
			return SIGNED;
		}
		return (int) Math.min(SIGNED, Math.max(0, (now() - o.placed) / stageMillis()));
	}

	long stageTime(Order o, int stage) {
		if (stage == SIGNED && o.signedAt > 0) {
			return o.signedAt;
		}
		return Math.min(now(), o.placed + stage * stageMillis());
	}

	/** orderStatus as the screens read it: 1 ordered, 5 booked, 3 courier on the way, 4 picked up, 8 signed, 7 cancelled. */
	String orderStatus(Order o) {
		int s = stage(o);
		if (s < 0) {
			return "7";
		}
		if (s == PLACED) {
			return "2".equals(str(o.bean, "bookTag")) ? "5" : "1";
		}
		return s == COURIER ? "3" : s == SIGNED ? "8" : "4";
	}

	/** waybillStatus: 1 picked up / waiting, 2 in transit, 3 delivering, 4 signed. */
	String waybillStatus(Order o) {
		int s = stage(o);
		return s <= PICKED ? "1" : s <= ARRIVED ? "2" : s == DELIVERING ? "3" : "4";
	}

	JsonObject courier(String code) {
		for (JsonElement e : data.getAsJsonArray("couriers")) {
			if (str(e.getAsJsonObject(), "code").equals(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	JsonObject store(String id) {
		for (JsonElement e : data.getAsJsonArray("stores")) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	String cityName(Place p, JsonObject info) {
		String given = str(info, "cityName");
		if (!given.isEmpty()) {
			return given;
		}
		return p == null ? "" : p.city("sc");
	}

	/** The route of a waybill: one entry per stage reached, oldest first. */
	List<JsonObject> route(Order o) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		int s = o.cancelled ? -1 : stage(o);
		String from = cityName(o.from, o.send());
		String to = cityName(o.to, o.dest());
		JsonObject c = courier(o.courier);
		JsonObject store = o.storeId.isEmpty() ? null : store(o.storeId);
		for (int i = 0; i <= s; i++) {
			String msg;
			String where = i <= LEFT ? from : to;
			switch (i) {
			case PLACED:
				msg = "Order " + o.orderNo + " received, waiting for pick-up";
				break;
			case COURIER:
				msg = "Courier " + str(c, "name") + " (" + str(c, "tel") + ") is on the way to pick up the parcel";
				break;
			case PICKED:
				msg = "Picked up by courier " + str(c, "name");
				break;
			case LEFT:
				msg = "Left the " + from + " transit centre for " + (to.isEmpty() ? "the destination" : to);
				break;
			case ARRIVED:
				msg = "Arrived at the " + (to.isEmpty() ? "destination" : to) + " transit centre";
				break;
			case DELIVERING:
				msg = store != null ? "Arrived at " + str(store, "name") + " (" + str(store, "address") + "), waiting to be collected"
						: "Out for delivery";
				break;
			default:
				msg = "Signed for by " + (o.signer.isEmpty() ? str(o.dest(), "contactName") : o.signer);
				break;
			}
			out.add(BackendServer.obj("scanDateTime", time(stageTime(o, i)), "routeMsg", msg, "address", where));
		}
		if (o.cancelled) {
			out.add(BackendServer.obj("scanDateTime", time(o.cancelledAt), "routeMsg", "Order cancelled", "address", from));
		}
		return out;
	}

	/** Notices, points and couriers for the stages the orders reached since the last request. */
	void tick() {
		for (Order o : orders.values()) {
			int s = stage(o);
			if (s < 0 || s <= o.notified) {
				continue;
			}
			List<JsonObject> r = route(o);
			for (int i = Math.max(0, o.notified + 1); i <= s && i < r.size(); i++) {
				if (i != PLACED && i != COURIER && i != PICKED && i != DELIVERING && i != SIGNED) {
					continue;
				}
				String msg = str(r.get(i), "routeMsg");
				JsonObject c = courier(o.courier);
				JsonObject param = BackendServer.obj("employeeCode", str(c, "code"), "employeeName", str(c, "name"),
						"emptel", str(c, "tel"), "type", String.valueOf(i), "orderId", o.orderNo,
						"regionCode", o.from == null ? "" : o.from.country, "bno", o.waybillNo);
				// push kind: "101" order taken (courier), "44" out for delivery, "130" handed to a store, "80" delivered
				String push = i == SIGNED ? "80" : i == DELIVERING ? (o.storeId.isEmpty() ? "44" : "130") : "101";
				if (o.memNo != null) {
					notify(o.memNo, "0", "Waybill " + o.waybillNo, msg, o.waybillNo, param).push = push;
				}
				Member receiver = memberByTel(str(o.dest(), "contactTel"));
				if (receiver != null && i >= PICKED && !receiver.memNo.equals(o.memNo)) {
					notify(receiver.memNo, "0", "Parcel " + o.waybillNo + " for you", msg, o.waybillNo, param).push = push;
				}
			}
			if (s >= PICKED && !o.pointsGiven && o.memNo != null && members.containsKey(o.memNo)) {
				o.pointsGiven = true;
				addPoints(members.get(o.memNo), data.getAsJsonObject("points").get("perOrder").getAsInt(),
						"Parcel " + o.waybillNo + " sent", "ORDER", o.waybillNo);
			}
			o.notified = s;
		}
	}

	/** Freight of a parcel from the price table: first kilogram plus each further one. */
	double price(Place from, Place to, String weight) {
		double w;
		try {
			w = weight == null || weight.isEmpty() ? 1 : Double.parseDouble(weight);
		} catch (NumberFormatException e) {
			throw new Fault("PA0001", "weight is not a number");
		}
		JsonObject row = data.getAsJsonObject("prices").getAsJsonObject(priceZone(from, to));
		return row.get("first").getAsDouble() + row.get("extra").getAsDouble() * Math.max(0, Math.ceil(w) - 1);
	}

	String priceZone(Place from, Place to) {
		if (from == null || to == null) {
			return "domestic";
		}
		if (from.cityId.equals(to.cityId)) {
			return "sameCity";
		}
		if (from.provinceId.equals(to.provinceId)) {
			return "sameProvince";
		}
		if (from.country.equals(to.country)) {
			return "domestic";
		}
		String greater = "CN HK MO TW";
		return greater.contains(from.country) && greater.contains(to.country) ? "regional" : "international";
	}

	int days(Place from, Place to) {
		return data.getAsJsonObject("prices").getAsJsonObject(priceZone(from, to)).get("days").getAsInt();
	}

	Order order(String orderOrWaybill) {
		Order o = orders.get(orderOrWaybill);
		return o != null ? o : waybills.get(orderOrWaybill);
	}

	Set<String> set(Map<String, Set<String>> map, String key) {
		return map.computeIfAbsent(key, k -> new LinkedHashSet<String>());
	}

	JsonArray jsonList(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o);
		}
		return a;
	}
}
