// Stand-in for the app's backend: service stores (near, search, detail, follow, praise, pick for a
// coming parcel), banners, information pages, exchange rates.
package stubs.server;

import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.page;
import static stubs.server.BackendServer.pages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.BackendServer.Fault;
import stubs.server.BackendServer.Handler;
import stubs.server.BackendServer.Req;
import stubs.server.State.Member;
import stubs.server.State.Order;
import stubs.server.State.Place;

final class StoreApi {

	private StoreApi() {
	}

	static void install(Map<String, Handler> r) {
		r.put("store/attention/list", StoreApi::attentionList);
		r.put("store/forward/list", q -> {
			Order o = OrderApi.coming(q, q.need("waybillNo"));
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject s : stores(q.st)) {
				Place p = q.st.placeById(State.str(s, "county"));
				boolean there = o.to != null ? p.cityId.equals(o.to.cityId) : p.country.equals(o.from.country);
				if (there && !State.str(s, "id").equals(o.storeId)) {
					all.add(store(q, s, q.memberOrNull()));
				}
			}
			int pageNo = q.num("pageNo", 1), pageSize = q.num("pageSize", 10);
			return obj("storeList", q.st.jsonList(page(all, pageNo, pageSize)), "total", String.valueOf(all.size()));
		});
		r.put("store/near", q -> storePage(q, q.str("cityCode"), "", ""));
		r.put("store/search", q -> storePage(q, q.str("cityCode"), q.str("adCode"), q.str("address")));
		r.put("store/county", q -> storePage(q, "", q.need("countyId"), ""));
		r.put("store/detail", q -> store(q, known(q), q.memberOrNull()));
		r.put("store/praise", q -> {
			JsonObject s = known(q);
			if (!q.st.set(q.st.praises, State.str(s, "id")).add(q.member().memNo)) {
				throw new Fault("PA0001", "You have praised this store already");
			}
			return "Thank you for your praise";
		});
		r.put("store/attention", q -> {
			JsonObject s = known(q);
			Member m = q.member();
			String action = q.str("action");
			if (action.equals("attention_store")) {
				q.st.set(q.st.follows, m.memNo).add(State.str(s, "id"));
			} else if (action.equals("unfollow_store")) {
				q.st.set(q.st.follows, m.memNo).remove(State.str(s, "id"));
			} else {
				throw new Fault("PA0001", "action must be attention_store or unfollow_store");
			}
			return action.equals("attention_store") ? "You follow this store now" : "You no longer follow this store";
		});
		r.put("store/pick", StoreApi::pick);
		r.put("banner/list", StoreApi::banners);
		r.put("info/url", StoreApi::infoUrls);
		r.put("info/tips", StoreApi::tips);
		r.put("tool/exchange/rate", StoreApi::exchange);
		r.put("app/version", StoreApi::appVersion);
		r.put("tool/shipping/price", StoreApi::shippingPrice);
		r.put("tool/service/area", StoreApi::serviceArea);
	}

	static List<JsonObject> stores(State st) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : st.data.getAsJsonArray("stores")) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	static JsonObject known(Req q) {
		String id = q.any("storeId", "store_id");
		JsonObject s = q.st.store(id);
		if (s == null) {
			throw new Fault("NF0001", "no store " + id);
		}
		return s;
	}

	/** Metres between two positions. */
	static long distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	/** The position the request gives (latitude, longitude), null when none. */
	static double[] position(Req q) {
		try {
			double lat = Double.parseDouble(q.str("latitude")), lng = Double.parseDouble(q.str("longitude"));
			return lat == 0 && lng == 0 ? null : new double[] { lat, lng };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * StoreInfo of a store, with the member's follow/praise flags and the distance from the request's position;
	 * the screens show comment_total as the store's praise count, so praises count in it.
	 */
	static JsonObject store(Req q, JsonObject s, Member m) {
		String id = State.str(s, "id");
		int followers = 0;
		for (java.util.Set<String> f : q.st.follows.values()) {
			followers += f.contains(id) ? 1 : 0;
		}
		int comments = 0;
		for (JsonObject c : q.st.comments) {
			comments += State.str(c, "storeId").equals(id) ? 1 : 0;
		}
		double[] pos = position(q);
		Place p = q.st.placeById(State.str(s, "county"));
		String hours = State.str(s, "hours");
		return obj("store_id", id, "store_name", State.str(s, "name"), "phone", State.str(s, "phone"),
				"address", (p == null ? "" : p.city("sc") + Place.name(p.countyNames, "sc")) + " " + State.str(s, "address"),
				"detailAddress", State.str(s, "address"), "longitude", State.str(s, "lng"), "latitude", State.str(s, "lat"),
				"store_picUrl", q.url("img/store/" + id + ".png"), "store_imageUrl", q.url("img/store/" + id + "-large.png"),
				"distance", pos == null ? "" : String.valueOf(distance(pos[0], pos[1], s.get("lat").getAsDouble(), s.get("lng").getAsDouble())),
				"service_content_type", State.str(s, "services"), "store_type", State.str(s, "type"), "virtualAddr", "",
				"deptCode", State.str(s, "dept"), "comment_total", String.valueOf(s.get("comments").getAsInt() + comments + q.st.set(q.st.praises, id).size()),
				"attention_total", String.valueOf(s.get("attention").getAsInt() + followers), "service_time", hours,
				"serviceTimeFes", hours, "serviceTimeSat", hours, "serviceTimeSun", hours,
				"isAttention", m != null && q.st.set(q.st.follows, m.memNo).contains(id) ? "1" : "0",
				"commentStatus", m != null && q.st.set(q.st.praises, id).contains(m.memNo) ? "1" : "0");
	}

	/** Stores by city / county / keyword, type and service, nearest first when a position is given. */
	static List<JsonObject> filter(Req q, String city, String county, String keyword) {
		String type = q.str("serviceStoreType"), category = q.str("serviceCategory");
		String k = keyword.toLowerCase(Locale.ROOT);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject s : stores(q.st)) {
			Place p = q.st.placeById(State.str(s, "county"));
			if (!city.isEmpty() && !(city.equals(p.cityId) || city.replaceFirst("^0", "").equals(p.cityCode)
					|| p.city("sc").startsWith(city) || p.city("en").equalsIgnoreCase(city))) {
				continue;
			}
			if (!county.isEmpty() && !county.equals(p.countyId) && !Place.name(p.countyNames, "sc").equals(county)) {
				continue;
			}
			if (!k.isEmpty() && !(State.str(s, "name") + " " + State.str(s, "address") + " " + Place.name(p.countyNames, "en") + " "
					+ Place.name(p.countyNames, "sc")).toLowerCase(Locale.ROOT).contains(k)) {
				continue;
			}
			if ((!type.isEmpty() && !type.equals("0") && !type.equals(State.str(s, "type")))
					|| (!category.isEmpty() && !category.equals("0") && !("," + State.str(s, "services") + ",").contains("," + category + ","))) {
				continue;
			}
			out.add(s);
		}
		double[] pos = position(q);
		if (pos != null) {
			out.sort((a, b) -> Long.compare(distance(pos[0], pos[1], a.get("lat").getAsDouble(), a.get("lng").getAsDouble()),
					distance(pos[0], pos[1], b.get("lat").getAsDouble(), b.get("lng").getAsDouble())));
		}
		return out;
	}

	/** NearServiceStoreResponse. */
	static Object storePage(Req q, String city, String county, String keyword) {
		List<JsonObject> all = filter(q, city, county, keyword);
		int pageNo = q.num("pageNo", 1), pageSize = q.num("pageSize", 10);
		Member m = q.memberOrNull();
		JsonArray list = new JsonArray();
		for (JsonObject s : page(all, pageNo, pageSize)) {
			list.add(store(q, s, m));
		}
		return obj("listInfoList", list, "totalItemCount", all.size(), "totalPageCount", pages(all.size(), pageSize));
	}

	static Object attentionList(Req q) {
		Member m = q.member();
		List<JsonObject> followed = new ArrayList<JsonObject>();
		for (String id : q.st.set(q.st.follows, m.memNo)) {
			followed.add(store(q, q.st.store(id), m));
		}
		List<JsonObject> near = new ArrayList<JsonObject>();
		if (position(q) != null) {
			for (JsonObject s : page(filter(q, "", "", ""), 1, 10)) {
				near.add(store(q, s, m));
			}
		}
		JsonArray list = q.st.jsonList(page(followed, q.num("pageNo", 1), q.num("pageSize", 10)));
		return obj("storeList", list, "attentionList", list, "nearList", q.st.jsonList(near), "total", String.valueOf(followed.size()));
	}

	/** The receiver has a coming parcel held at a store for collection. */
	static Object pick(Req q) {
		Order o = OrderApi.coming(q, q.need("waybillNo"));
		JsonObject bean = q.p.has("store") ? q.obj("store") : q.p;
		String id = State.first(bean, "store_id", "storeId");
		JsonObject s = q.st.store(id);
		if (s == null) {
			throw new Fault("NF0001", "no store " + id);
		}
		int stage = q.st.stage(o);
		if (stage >= State.SIGNED || (stage >= State.DELIVERING && o.storeId.isEmpty() && !o.storeChanged)) {
			throw new Fault("PA0001", "the parcel is out for delivery already");
		}
		o.storeId = id;
		o.storeChanged = false;
		q.st.log("waybill " + o.waybillNo + " to be collected at " + id);
		return "The parcel will wait for you at " + State.str(s, "name");
	}

	static Object banners(Req q) {
		String country = q.any("country", "regionCode").toUpperCase(Locale.ROOT);
		String lang = q.str("language").toLowerCase(Locale.ROOT);
		lang = lang.startsWith("zh") ? (lang.contains("tw") || lang.contains("hk") || lang.contains("mo") ? "tc" : "sc") : lang;
		JsonArray mine = new JsonArray(), region = new JsonArray();
		for (JsonElement e : q.st.data.getAsJsonArray("banners")) {
			JsonObject b = e.getAsJsonObject();
			if (!country.isEmpty() && !country.equals(State.str(b, "region")) && !(country.equals("MC") && State.str(b, "region").equals("MO"))) {
				continue;
			}
			JsonObject bean = obj("imageUrl", q.url("img/banner/" + State.str(b, "id") + ".png"), "pageUrl", q.url(State.str(b, "page")),
					"regionCode", State.str(b, "region"), "languageCode", State.str(b, "lang"));
			region.add(bean);
			if (lang.isEmpty() || lang.equals(State.str(b, "lang"))) {
				mine.add(bean);
			}
		}
		return mine.size() > 0 ? mine : region;
	}

	/** The languages, in the order data.json gives a text's versions. */
	private static final List<String> LANGS = List.of("sc", "tc", "en");

	/** The names of the app's language ("language" as UserUtils.getLanguage gives it): sc, tc or en. */
	static String lang(Req q) {
		String l = q.str("language").toLowerCase(Locale.ROOT);
		return l.startsWith("zh") ? (l.contains("tw") || l.contains("hk") || l.contains("mo") ? "tc" : "sc") : "en";
	}

	/** The notice tips of the country (else the general ones) in the language asked: simplified or traditional Chinese, English. */
	static Object tips(Req q) {
		JsonObject tips = q.st.data.getAsJsonObject("tips");
		String country = q.str("countryCode").toUpperCase(Locale.ROOT);
		return tips.getAsJsonArray(tips.has(country) ? country : "*").get(LANGS.indexOf(lang(q))).getAsString();
	}

	/** Page title (in the app's language) -> URL of one information kind ("4" = contraband goods, under every title). */
	static Object infoUrls(Req q) {
		String type = q.str("type");
		JsonObject out = new JsonObject();
		if (type.equals("4")) {
			for (Map.Entry<String, JsonElement> e : q.st.data.getAsJsonObject("contraband").entrySet()) {
				for (JsonElement t : e.getValue().getAsJsonObject().getAsJsonArray("titles")) {
					out.addProperty(t.getAsString(), q.url("page/contraband/" + e.getKey()));
				}
			}
			return out;
		}
		JsonElement pagesOf = q.st.data.getAsJsonObject("infoPages").get(type.isEmpty() ? "0" : type);
		if (pagesOf != null) {
			int i = 0;
			for (JsonElement p : pagesOf.getAsJsonArray()) {
				JsonElement t = p.getAsJsonObject().getAsJsonArray("titles").get(LANGS.indexOf(lang(q)));
				out.addProperty(t.getAsString(), q.url("page/info/" + (type.isEmpty() ? "0" : type) + "/" + i));
				i++;
			}
		}
		return out;
	}

	/** The freight text for a parcel between two places (ids of country, province, city, county). */
	static Object shippingPrice(Req q) {
		Place from = q.st.findPlace(q.str("sendCountryId"), State.given(q.p, "sendProvinceId"), State.given(q.p, "sendCityId"),
				State.given(q.p, "sendCountyId"));
		Place to = q.st.findPlace(q.str("destCountryId"), State.given(q.p, "destProvinceId"), State.given(q.p, "destCityId"),
				State.given(q.p, "destCountyId"));
		from = from != null ? from : countryOnly(q, q.str("sendCountryId"), q.str("sendProvinceId"));
		to = to != null ? to : countryOnly(q, q.str("destCountryId"), q.str("destProvinceId"));
		if (from == null || to == null) {
			throw new Fault("6006", "The place is outside the service area");
		}
		double w = q.str("weight").isEmpty() ? 1 : OlderApi.parseWeight(q.str("weight"));
		if (w <= 0) {
			throw new Fault("PA0001", "weight must be above 0");
		}
		double kg = "1".equals(q.str("unit")) ? w * 0.4536 : w;
		double price = q.st.price(from, to, String.valueOf(kg));
		if ("1".equals(q.str("goodsType")) && kg <= 0.5) {
			price = Math.max(0, price - 2);
		}
		return "CNY " + AccountApi.money(price) + ", " + q.st.days(from, to) + " day(s)";
	}

	/**
	 * An overseas place the tool screen names by its country alone (its province id is the country id, as
	 * the app's shipping screen sends it): the country's first place, null for a country without places.
	 */
	static Place countryOnly(Req q, String country, String provinceId) {
		if (country.isEmpty() || !provinceId.equalsIgnoreCase(country)) {
			return null;
		}
		for (Place p : q.st.places) {
			if (p.country.equalsIgnoreCase(country)) {
				return p;
			}
		}
		return null;
	}

	/** Which places of a country / county (or post code) are served, as HTML lists in the app's language. */
	static Object serviceArea(Req q) {
		String dist = q.str("distCode"), post = q.str("postCode").replace(" ", "");
		Place p = dist.isEmpty() ? null : q.st.placeById(dist);
		if (p == null && !post.isEmpty()) {
			p = OlderApi.byPost(q.st, q.str("countryId"), post);
		}
		if (p != null && !q.str("countryId").isEmpty() && !q.str("countryId").equalsIgnoreCase(p.country)
				&& !(q.str("countryId").equalsIgnoreCase("MC") && p.country.equals("MO"))) {
			p = null;
		}
		// Hong Kong and Macau are picked whole (no county): all their places are asked
		String country = dist.isEmpty() && q.str("countryId").matches("HK|MO|MC") ? q.str("countryId").replace("MC", "MO") : "";
		StringBuilder in = new StringBuilder(), out = new StringBuilder();
		for (Place c : q.st.places) {
			if (p != null ? c.cityId.equals(p.cityId) : !country.isEmpty() && c.country.equalsIgnoreCase(country)) {
				in.append(in.length() == 0 ? "<ul>" : "").append("<li>").append(Pages.esc(c.city(lang(q)) + " " + Place.name(c.countyNames, lang(q))))
						.append(": door-to-door pick-up and delivery</li>");
			}
		}
		if (in.length() == 0) {
			out.append("<p>").append(Pages.esc(q.any("distCode", "postCode", "countryId"))).append(": not served</p>");
		} else {
			in.append("</ul>");
		}
		JsonObject o = new JsonObject();
		o.addProperty("serviceArea", in.toString());
		o.addProperty("noServiceArea", out.toString());
		return o;
	}

	/** The newest app version of the data file ("app"); its package is served at page/download/<file>. */
	static Object appVersion(Req q) {
		JsonObject app = q.st.data.getAsJsonObject("app");
		return obj("versionCode", app.get("versionCode").getAsInt(), "versionName", State.str(app, "versionName"), "downloadUrl",
				q.url("page/download/" + State.str(app, "file")), "description", State.str(app, "description"));
	}

	/** The amount converted at the day's rates (the latest table on or before the date; "" = today). */
	static Object exchange(Req q) {
		JsonObject rates = q.st.data.getAsJsonObject("exchangeRates");
		JsonObject table = rates.getAsJsonObject("current");
		String date = q.str("date");
		if (!date.isEmpty()) {
			LocalDate d;
			try {
				d = LocalDate.parse(date.length() > 10 ? date.substring(0, 10) : date);
			} catch (DateTimeParseException e) {
				throw new Fault("PA0001", "date must be yyyy-MM-dd");
			}
			if (d.isAfter(LocalDate.parse(q.st.today()))) {
				throw new Fault("PA0001", "no rates for a future day");
			}
			String best = null;
			for (String h : rates.getAsJsonObject("history").keySet()) {
				if (!LocalDate.parse(h).isAfter(d) && (best == null || h.compareTo(best) > 0)) {
					best = h;
				}
			}
			if (best != null && d.isBefore(LocalDate.parse(q.st.today()))) {
				table = rates.getAsJsonObject("history").getAsJsonObject(best);
			}
		}
		String from = q.need("fromCurrency").toUpperCase(Locale.ROOT), to = q.need("toCurrency").toUpperCase(Locale.ROOT);
		if (!table.has(from) || !table.has(to)) {
			throw new Fault("PA0001", "unknown currency " + (table.has(from) ? to : from));
		}
		double amount;
		try {
			amount = Double.parseDouble(q.str("amount").isEmpty() ? "1" : q.str("amount"));
		} catch (NumberFormatException e) {
			throw new Fault("PA0001", "amount is not a number");
		}
		if (amount < 0) {
			throw new Fault("PA0001", "amount is negative");
		}
		// "<currency> <amount>": the exchange rate screen shows what follows the first space.
		return to + " " + String.format(Locale.ROOT, "%.2f", amount / table.get(from).getAsDouble() * table.get(to).getAsDouble());
	}
}
