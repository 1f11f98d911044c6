// Stand-in for the app's backend: accounts (register, login by password or SMS code, logout,
// passwords, bound mobile, profile, sign-in, share), push devices, messages, feedback, coupons,
// points and monthly cards.
package stubs.server;

import static stubs.server.BackendServer.done;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.page;
import static stubs.server.BackendServer.pages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.BackendServer.Fault;
import stubs.server.BackendServer.Handler;
import stubs.server.BackendServer.Req;
import stubs.server.State.Card;
import stubs.server.State.Coupon;
import stubs.server.State.Member;
import stubs.server.State.Notice;

final class AccountApi {

	private AccountApi() {
	}

	static void install(Map<String, Handler> r) {
		r.put("user/login", AccountApi::login);
		r.put("user/login/captcha", AccountApi::captchaLogin);
		r.put("user/logout", q -> {
			q.st.sessions.remove(q.member().memNo);
			return done();
		});
		r.put("user/register", AccountApi::register);
		r.put("user/captcha", AccountApi::captcha);
		r.put("user/password/reset/mobile", AccountApi::resetByMobile);
		r.put("user/password/reset/email", AccountApi::resetByEmail);
		r.put("user/password/modify", AccountApi::modifyPassword);
		r.put("user/name/modify", AccountApi::modifyName);
		r.put("user/profile", q -> q.st.loginBean(q.member()));
		r.put("user/mobile/bind", AccountApi::bindMobile);
		r.put("user/share/url", q -> {
			Member m = q.member();
			String name = q.any("realName", "userName");
			return q.url("page/share/" + m.memNo + (name.isEmpty() ? "" : "?name=" + java.net.URLEncoder.encode(name, StandardCharsets.UTF_8)));
		});
		r.put("user/signin", AccountApi::signIn);
		r.put("user/signin/status", q -> signInfo(q.st, q.member()));
		r.put("user/wqs/auth", AccountApi::wqsAuth);
		r.put("push/device/register", AccountApi::device);
		r.put("message/unread/count", q -> {
			Member m = q.member();
			int n = 0;
			for (Notice x : q.st.notices) {
				n += x.memNo.equals(m.memNo) && !x.read ? 1 : 0;
			}
			return String.valueOf(n);
		});
		r.put("message/notice/list", q -> noticePage(q.st, q.member(), q.str("type"), q.num("pageNo", 1), q.num("pageSize", 10)));
		r.put("message/notice/delete", AccountApi::deleteNotices);
		r.put("message/notice/read", AccountApi::readNotices);
		r.put("feedback/submit", AccountApi::feedback);
		r.put("coupon/list", AccountApi::coupons);
		r.put("coupon/promotion/list", AccountApi::promotions);
		r.put("coupon/summary", AccountApi::couponSummary);
		r.put("point/summary", q -> {
			Member m = q.member();
			JsonObject g = q.st.grade(m);
			return obj("totalPointVal", String.valueOf(m.totalPoints), "pointVal", String.valueOf(m.points),
					"gradeName", State.str(g, "name"), "gradeCode", State.str(g, "code"));
		});
		r.put("point/detail", AccountApi::pointDetail);
		r.put("point/rule", AccountApi::pointRule);
		r.put("card/monthly/list", q -> {
			Member m = q.member();
			JsonArray a = new JsonArray();
			for (Card c : q.st.cards) {
				if (c.memNo.equals(m.memNo)) {
					a.add(card(c));
				}
			}
			return a;
		});
		r.put("card/monthly/bind", q -> saveCard(q, false));
		r.put("card/monthly/save", q -> saveCard(q, true));
		r.put("card/monthly/delete", q -> {
			Member m = q.member();
			String id = q.need("cardId");
			if (!q.st.cards.removeIf(c -> c.id.equals(id) && c.memNo.equals(m.memNo))) {
				throw new Fault("NF0001", "no card " + id);
			}
			return done();
		});
	}

	// ---------------------------------------------------------------- login and register

	static Object login(Req q) {
		String name = q.any("loginName", "mobile", "email", "userName");
		if (name.isEmpty()) {
			throw new Fault("AA0001", "login name is empty");
		}
		String password = q.str("password");
		if (password.isEmpty()) {
			throw new Fault("AA0002", "password is empty");
		}
		Member m = q.st.memberByLogin(name);
		if (m == null) {
			throw new Fault("AA0004", "member not registered");
		}
		if (!q.st.checkPassword(m, password)) {
			throw new Fault("AA0003", "wrong login name or password");
		}
		q.st.login(m);
		return q.st.loginBean(m);
	}

	static Object captchaLogin(Req q) {
		String mobile = digits(q.need("mobile"));
		String captcha = q.str("captcha");
		if (captcha.isEmpty()) {
			throw new Fault("SM0001", "captcha is empty");
		}
		Member m = q.st.memberByMobile(mobile);
		if (m == null) {
			if (q.st.formerMobiles.containsKey(mobile)) {
				throw new Fault("AA0005", "this mobile was changed since the last login; verify the new one");
			}
			throw new Fault("AA0004", "member not registered");
		}
		q.st.checkSms(mobile, captcha);
		q.st.login(m);
		return q.st.loginBean(m);
	}

	static Object register(Req q) {
		String password = q.str("password");
		String email = q.str("email");
		String mobile = digits(q.str("mobile"));
		// by mobile the password may follow (set with the registration code, user/password/reset/mobile type "06")
		if (password.length() < 6 && (!password.isEmpty() || mobile.isEmpty())) {
			throw new Fault("PA0001", "password must have at least 6 characters");
		}
		Member m;
		if (!mobile.isEmpty()) {
			if (!mobile.matches("\\d{6,15}")) {
				throw new Fault("PA0001", "mobile is not valid");
			}
			if (q.st.memberByLogin(mobile) != null) {
				throw new Fault("PA0001", "this mobile is registered already");
			}
			q.st.checkSms(mobile, q.str("captcha"));
			m = q.st.newMember(q.any("countryCode", "country"));
			m.mobile = mobile;
			m.userName = mobile;
			m.regCode = password.isEmpty() ? q.str("captcha") : "";
		} else if (!email.isEmpty()) {
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				throw new Fault("PA0001", "email is not valid");
			}
			if (q.st.memberByLogin(email) != null) {
				throw new Fault("PA0001", "this email is registered already");
			}
			m = q.st.newMember(q.any("countryCode", "country"));
			m.mail = email;
			m.userName = email;
			q.st.mail(email, "Welcome! Your member number is " + m.memNo + ".");
		} else {
			throw new Fault("PA0001", "mobile or email is missing");
		}
		if (!password.isEmpty()) {
			q.st.setPassword(m, password);
		}
		q.st.login(m);
		return q.st.loginBean(m);
	}

	static Object captcha(Req q) {
		String mobile = digits(q.need("mobile"));
		String type = q.str("type");
		Member self = q.memberOrNull();
		if ("1".equals(type) || "2".equals(type)) {
			Member owner = q.st.memberByMobile(mobile);
			if (owner != null && (self == null || !owner.memNo.equals(self.memNo))) {
				throw new Fault("BB0001", "this mobile is bound to another member");
			}
		}
		String voice = q.str("voice");
		q.st.sendSms(mobile, type.isEmpty() ? "check" : type, self != null, voice.equals("1") || voice.equalsIgnoreCase("true"));
		return done();
	}

	static Object resetByMobile(Req q) {
		String mobile = digits(q.need("mobile"));
		Member m = q.st.memberByMobile(mobile);
		if (m == null) {
			throw new Fault("AA0004", "member not registered");
		}
		// "06": the first password right after registration, with the code the member registered by
		if (!("06".equals(q.str("type")) && m.hash.isEmpty() && !m.regCode.isEmpty() && m.regCode.equals(q.str("captcha")))) {
			q.st.checkSms(mobile, q.str("captcha"));
		}
		String password = q.need("password");
		if (password.length() < 6) {
			throw new Fault("PA0001", "password must have at least 6 characters");
		}
		q.st.setPassword(m, password);
		m.regCode = "";
		q.st.log("password of " + m.memNo + " set by SMS (" + q.str("type") + ")");
		return done();
	}

	static Object resetByEmail(Req q) {
		String email = q.need("email");
		Member m = q.st.memberByLogin(email);
		if (m == null || !email.equalsIgnoreCase(m.mail)) {
			throw new Fault("AA0004", "no member with this email");
		}
		String token = q.st.digits(16);
		q.st.resetTokens.put(token, m.memNo);
		q.st.mail(email, "To set a new password open " + q.url("page/reset/" + token));
		return done();
	}

	static Object modifyPassword(Req q) {
		Member m = q.member();
		String old = q.any("oldPassword", "oldPwd");
		String password = q.any("newPassword", "password");
		if (old.isEmpty() && !m.hash.isEmpty()) {
			throw new Fault("AA0002", "old password is empty");
		}
		if (!m.hash.isEmpty() && !q.st.checkPassword(m, old)) {
			throw new Fault("AA0003", "old password is wrong");
		}
		if (password.length() < 6) {
			throw new Fault("PA0001", "password must have at least 6 characters");
		}
		q.st.setPassword(m, password);
		return done();
	}

	static Object modifyName(Req q) {
		Member m = q.member();
		String name = q.any("userName", "name");
		if (name.isEmpty() || name.length() > 30) {
			throw new Fault("PA0001", "user name must have 1 to 30 characters");
		}
		Member other = q.st.memberByLogin(name);
		if (other != null && other != m) {
			throw new Fault("PA0001", "this user name is taken");
		}
		m.userName = name;
		// The app shows the member by the name of its login answer.
		m.name = name;
		for (String k : new String[] { "realName", "company", "phone" }) {
			if (q.p.has(k)) {
				String v = q.str(k);
				if (k.equals("realName")) {
					m.name = v;
				} else if (k.equals("company")) {
					m.company = v;
				} else {
					m.phone = v;
				}
			}
		}
		return q.st.loginBean(m);
	}

	static Object bindMobile(Req q) {
		Member m = q.member();
		String mobile = digits(q.need("mobile"));
		Member owner = q.st.memberByMobile(mobile);
		if (owner != null && owner != m) {
			throw new Fault("BB0001", "this mobile is bound to another member");
		}
		if ("2".equals(q.str("type")) && !m.mobile.isEmpty() && !digits(q.str("oldMobile")).isEmpty()
				&& !digits(q.str("oldMobile")).equals(m.mobile)) {
			throw new Fault("PA0001", "old mobile does not match");
		}
		q.st.checkSms(mobile, q.str("captcha"));
		if (!m.mobile.isEmpty() && !m.mobile.equals(mobile)) {
			q.st.formerMobiles.put(m.mobile, m.memNo);
		}
		q.st.formerMobiles.remove(mobile);
		if (m.userName.equals(m.mobile)) {
			m.userName = mobile;
		}
		m.mobile = mobile;
		if (!q.str("countryCode").isEmpty()) {
			m.countryCode = q.str("countryCode");
		}
		return q.st.loginBean(m);
	}

	static Object signIn(Req q) {
		Member m = q.member();
		String today = q.st.today();
		if (today.equals(m.lastSignDay)) {
			throw new Fault("PA0001", "signed in today already");
		}
		boolean inRow = !m.lastSignDay.isEmpty() && LocalDate.parse(m.lastSignDay).plusDays(1).toString().equals(today);
		m.streak = inRow ? m.streak + 1 : 1;
		m.lastSignDay = today;
		int points = signPoints(q.st, m.streak);
		q.st.addPoints(m, points, "Sign-in, day " + m.streak + " in a row", "SIGN", "signin");
		JsonObject rule = q.st.data.getAsJsonObject("streakCoupon");
		if (m.streak % rule.get("everyDays").getAsInt() == 0) {
			q.st.grantCoupon(m, rule, m.streak + " days of sign-in");
		}
		return signInfo(q.st, m);
	}

	private static int signPoints(State st, int day) {
		JsonArray row = st.data.getAsJsonObject("points").getAsJsonArray("signIn");
		return row.get(Math.min(day, row.size()) - 1).getAsInt();
	}

	/** SignInInfoBean / SignInStatusBean of a member. */
	static JsonObject signInfo(State st, Member m) {
		JsonArray row = st.data.getAsJsonObject("points").getAsJsonArray("signIn");
		boolean today = st.today().equals(m.lastSignDay);
		boolean alive = today || (!m.lastSignDay.isEmpty() && LocalDate.parse(m.lastSignDay).plusDays(1).toString().equals(st.today()));
		int streak = alive ? m.streak : 0;
		// signed today: what today gave and what tomorrow gives; else what signing now gives and the day after
		int now = today ? signPoints(st, Math.max(1, streak)) : signPoints(st, streak + 1);
		int next = today ? signPoints(st, streak + 1) : signPoints(st, streak + 2);
		return obj("curPoint", String.valueOf(m.points), "maxPoint", String.valueOf(row.get(row.size() - 1).getAsInt()),
				"signInPoint", String.valueOf(now), "signInStatus", today ? "1" : "0", "tomorrowPoint", String.valueOf(next));
	}

	static Object wqsAuth(Req q) {
		String mobile = digits(q.need("mobile"));
		q.st.checkSms(mobile, q.str("captcha"));
		String bound = digits(q.str("boundMobile"));
		String cert = "mobile=" + mobile + ";bound=" + bound + ";issued=" + State.time(q.st.now()) + ";serial=" + q.st.digits(12);
		q.st.log("signature-view certificate for " + mobile);
		return Base64.getEncoder().encodeToString(cert.getBytes(StandardCharsets.UTF_8));
	}

	static Object device(Req q) {
		String token = q.need("deviceToken");
		String id = q.any("deviceId", "deviceToken");
		Member m = q.memberOrNull();
		q.st.devices.put(id, obj("deviceToken", token, "platform", q.str("platform"), "memNo", m == null ? "" : m.memNo));
		q.st.log("device " + id + " registered" + (m == null ? "" : " for " + m.memNo));
		return done();
	}

	// ---------------------------------------------------------------- messages

	static JsonObject notice(Notice n) {
		return obj("id", n.id, "title", n.title, "content", n.content, "type", n.push.isEmpty() ? n.type : n.push, "createTm", State.time(n.created),
				"modifyTm", State.time(n.created), "isRead", n.read ? "1" : "0", "memNo", n.memNo, "sendStatus", "1",
				"bizNo", n.bizNo, "paramChr", n.paramChr);
	}

	static JsonObject noticePage(State st, Member m, String type, int pageNo, int pageSize) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (Notice n : st.notices) {
			if (n.memNo.equals(m.memNo) && (type.isEmpty() || n.type.equals(type) || ("3".equals(type) && !"0".equals(n.type)))) {
				all.add(notice(n));
			}
		}
		Collections.reverse(all);
		return obj("pageNo", String.valueOf(pageNo), "pageSize", String.valueOf(pageSize), "totalRecord", String.valueOf(all.size()),
				"totalPage", String.valueOf(pages(all.size(), pageSize)), "results", st.jsonList(page(all, pageNo, pageSize)));
	}

	private static List<Notice> named(Req q, Member m) {
		List<String> ids = q.list("noticeIds");
		if (ids.isEmpty()) {
			ids = q.list("noticeId");
		}
		List<Notice> found = new ArrayList<Notice>();
		for (Notice n : q.st.notices) {
			if (n.memNo.equals(m.memNo) && ids.contains(n.id)) {
				found.add(n);
			}
		}
		if (found.isEmpty()) {
			throw new Fault("NF0001", "no such notice");
		}
		return found;
	}

	static Object deleteNotices(Req q) {
		Member m = q.member();
		q.st.notices.removeAll(named(q, m));
		JsonObject out = noticePage(q.st, m, q.str("type"), 1, q.num("pageSize", 10));
		out.addProperty("status", "0");
		return out;
	}

	static Object readNotices(Req q) {
		Member m = q.member();
		// the path marks read; the one caller sending "status" (oversea express list, "0") names the unread state it left
		for (Notice n : named(q, m)) {
			n.read = true;
		}
		return done();
	}

	static Object feedback(Req q) {
		String content = q.str("content");
		if (content.isEmpty() || content.length() > 500) {
			throw new Fault("PA0001", "feedback must have 1 to 500 characters");
		}
		String tel = q.str("telephone");
		if (!tel.isEmpty() && !tel.matches("[0-9 +()-]{5,20}")) {
			throw new Fault("PA0001", "telephone is not valid");
		}
		JsonObject f = obj("id", q.st.nextId("F"), "userId", q.str("userId"), "feedbackType", q.str("feedbackType"),
				"name", q.str("name"), "telephone", tel, "content", content, "createTm", State.time(q.st.now()));
		q.st.feedback.add(f);
		q.st.log("feedback " + f);
		return done();
	}

	// ---------------------------------------------------------------- coupons and points

	static JsonObject coupon(State st, Coupon c) {
		return obj("checkCode", c.checkCode, "couponType", st.couponState(c), "type", c.type, "couponNo", c.couponNo,
				"status", st.couponState(c), "amt", c.amt, "createTm", State.time(c.created), "invalidTm", State.time(c.invalid),
				"effectTm", State.time(c.effect));
	}

	static Object coupons(Req q) {
		Member m = q.member();
		String type = q.str("couponType");
		// the coupon screens ask "1" usable, "0" used, "2" expired; the states are "1" usable, "2" used, "3" expired
		String state = "0".equals(type) ? "2" : "2".equals(type) ? "3" : type;
		JsonArray a = new JsonArray();
		for (Coupon c : q.st.coupons) {
			if (c.memNo.equals(m.memNo) && (state.isEmpty() || state.equals(q.st.couponState(c)))) {
				a.add(coupon(q.st, c));
			}
		}
		return a;
	}

	static Object couponSummary(Req q) {
		Member m = q.member();
		int[] count = new int[4];
		double[] amt = new double[4];
		for (Coupon c : q.st.coupons) {
			if (c.memNo.equals(m.memNo)) {
				int s = Integer.parseInt(q.st.couponState(c));
				count[s]++;
				amt[s] += Double.parseDouble(c.amt);
				count[0]++;
				amt[0] += Double.parseDouble(c.amt);
			}
		}
		return obj("allCount", String.valueOf(count[0]), "sumAmt", money(amt[0]), "effeCount", String.valueOf(count[1]),
				"effeAmt", money(amt[1]), "usedCount", String.valueOf(count[2]), "usedAmt", money(amt[2]),
				"expiCount", String.valueOf(count[3]), "expiAmt", money(amt[3]));
	}

	static Object promotions(Req q) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : q.st.data.getAsJsonArray("promotions")) {
			JsonObject p = e.getAsJsonObject();
			String id = State.str(p, "id");
			all.add(obj("id", id, "activeDesc", State.str(p, "desc"), "activeImgUrl", q.url("img/promotion/" + id + ".png"),
					"activeInfoUrl", q.url("page/info/0/0"), "activeResource", State.str(p, "resource"),
					"activeTimeDesc", State.str(p, "timeDesc"), "companyName", State.str(p, "company"),
					"couponsNo", id + "-" + q.any("memNo", "guest"), "couponsType", State.str(p, "type"),
					"couponsValue", State.str(p, "value"), "couponsValueUrl", q.url("img/promotion/" + id + "-value.png"),
					"createTm", State.time(q.st.now()), "modifyTm", State.time(q.st.now())));
		}
		return obj("couponList", q.st.jsonList(page(all, q.num("pageNo", 1), q.num("pageSize", 10))), "total", String.valueOf(all.size()));
	}

	static Object pointDetail(Req q) {
		Member m = q.member();
		String type = q.str("type").toUpperCase();
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject e : q.st.pointLog) {
			if (State.str(e, "memNo").equals(m.memNo) && (type.isEmpty() || type.equals("ALL") || type.equals(State.str(e, "type")))) {
				all.add(e);
			}
		}
		Collections.reverse(all);
		return obj("pointList", q.st.jsonList(page(all, q.num("pageNo", 1), q.num("pageSize", 10))), "total", String.valueOf(all.size()));
	}

	static Object pointRule(Req q) {
		StringBuilder sb = new StringBuilder("<ol>");
		for (JsonElement e : q.st.data.getAsJsonObject("points").getAsJsonArray("rules")) {
			sb.append("<li>").append(Pages.esc(e.getAsString())).append("</li>");
		}
		return sb.append("</ol>").toString();
	}

	// ---------------------------------------------------------------- monthly cards

	static JsonObject card(Card c) {
		return obj("id", c.id, "cardNumber", c.number, "note", c.note.isEmpty() ? c.company : c.note,
				"defaultFlag", c.isDefault ? "1" : "0", "memNo", c.memNo);
	}

	static Object saveCard(Req q, boolean mayUpdate) {
		JsonObject bean = q.p.has("card") ? q.obj("card") : q.p;
		Member m = q.st.loggedIn(q.any("memNo").isEmpty() ? State.str(bean, "memNo") : q.str("memNo"));
		String id = State.str(bean, "id");
		String number = State.str(bean, "cardNumber").replaceAll("\\s", "");
		boolean makeDefault = "1".equals(State.str(bean, "defaultFlag")) || "true".equalsIgnoreCase(State.str(bean, "defaultFlag"));
		Card card = null;
		if (mayUpdate && !id.isEmpty()) {
			for (Card c : q.st.cards) {
				if (c.id.equals(id) && c.memNo.equals(m.memNo)) {
					card = c;
				}
			}
			if (card == null) {
				throw new Fault("NF0001", "no card " + id);
			}
		} else {
			if (number.isEmpty()) {
				throw new Fault("PA0001", "card number is missing");
			}
			String company = null;
			for (JsonElement e : q.st.data.getAsJsonArray("monthlyAccounts")) {
				if (State.str(e.getAsJsonObject(), "number").equals(number)) {
					company = State.str(e.getAsJsonObject(), "company");
				}
			}
			if (company == null) {
				throw new Fault(mayUpdate ? "PA0001" : "NF0001", "no monthly account " + number);
			}
			for (Card c : q.st.cards) {
				if (c.number.equals(number) && c.memNo.equals(m.memNo)) {
					throw new Fault("PA0001", "this card is added already");
				}
			}
			card = new Card();
			card.id = q.st.nextId("K");
			card.memNo = m.memNo;
			card.number = number;
			card.company = company;
			q.st.cards.add(card);
			boolean first = true;
			for (Card c : q.st.cards) {
				first &= c == card || !c.memNo.equals(m.memNo);
			}
			makeDefault |= first;
		}
		if (bean.has("note")) {
			card.note = State.str(bean, "note");
		}
		if (makeDefault) {
			for (Card c : q.st.cards) {
				if (c.memNo.equals(m.memNo)) {
					c.isDefault = c == card;
				}
			}
		}
		return done();
	}

	// ---------------------------------------------------------------- helpers

	static String digits(String s) {
		return s.replaceAll("[\\s-]", "").replaceFirst("^\\+", "");
	}

	static String money(double v) {
		return String.format(java.util.Locale.ROOT, "%.2f", v);
	}
}
