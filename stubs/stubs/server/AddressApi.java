// Stand-in for the app's backend: the members' address book (plain and "ucmp" unified shapes over
// the same entries), address groups and the region table.
package stubs.server;

import static stubs.server.BackendServer.done;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.page;
import static stubs.server.BackendServer.pages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.BackendServer.Fault;
import stubs.server.BackendServer.Handler;
import stubs.server.BackendServer.Req;
import stubs.server.State.Address;
import stubs.server.State.Member;
import stubs.server.State.Place;

final class AddressApi {

	/** AddressInfo's own fields kept as given (besides the ones set here). */
	private static final String[] FIELDS = { "fullname", "mobile", "phone", "company", "countryCode", "countryName",
			"provinceId", "provinceName", "cityId", "cityName", "countyId", "countyName", "regionCode", "postCode", "address",
			"groupId", "groupName", "userCardNo", "userTaxNo", "extnumber", "qh", "mobilCode", "phoneType" };

	private AddressApi() {
	}

	static void install(Map<String, Handler> r) {
		r.put("address/list", q -> {
			Member m = q.member();
			List<Address> all = find(q.st, m, q.str("addressType"), q.str("countryCode"), "", "", "");
			List<JsonObject> beans = new ArrayList<JsonObject>();
			for (Address a : page(all, q.num("pageNo", 1), q.num("pageSize", 0))) {
				beans.add(plain(a));
			}
			return obj("addressList", q.st.jsonList(beans), "total", String.valueOf(all.size()));
		});
		r.put("address/save", q -> save(q, false).id);
		r.put("address/delete", AddressApi::delete);
		r.put("ucmp/address/list", q -> ucmpPage(q, find(q.st, q.member(), q.str("addressType"), "", q.str("keyword"),
				q.str("groupId"), q.str("mobile"))));
		r.put("ucmp/address/search", q -> ucmpPage(q, find(q.st, q.member(), "", "", q.str("keyword"), "", "")));
		r.put("ucmp/address/sender/list", q -> {
			JsonArray a = new JsonArray();
			for (Address x : find(q.st, q.member(), "S", "", "", "", "")) {
				a.add(ucmp(x));
			}
			return a;
		});
		r.put("ucmp/address/default", q -> {
			List<Address> senders = find(q.st, q.member(), "S", "", "", "", "");
			return senders.isEmpty() || !isDefault(senders.get(0)) ? null : ucmp(senders.get(0));
		});
		r.put("ucmp/address/groups", AddressApi::groups);
		r.put("ucmp/address/save", q -> save(q, true).id);
		r.put("ucmp/address/delete", AddressApi::delete);
		r.put("region/list", AddressApi::regions);
		r.put("region/threeInOne/cities", q -> {
			JsonArray cities = new JsonArray();
			for (Map.Entry<Place, Boolean> c : OlderApi.threeInOneCities(q.st).entrySet()) {
				String flag = c.getValue() ? "1" : "0";
				cities.add(obj("code", c.getKey().cityId, "codeType", "C", "keyWord", c.getKey().city("sc"), "eOrder", flag,
						"selfOrder", flag, "heikeOrder", "0"));
			}
			return cities;
		});
	}

	/** The member's entries of a type ("" all; entries without a type belong to both), defaults and latest first. */
	static List<Address> find(State st, Member m, String type, String country, String keyword, String groupId, String mobile) {
		List<Address> out = new ArrayList<Address>();
		String k = keyword.toLowerCase(Locale.ROOT);
		for (Address a : st.addresses.values()) {
			if (!a.memNo.equals(m.memNo) || (!type.isEmpty() && !a.type.isEmpty() && !a.type.equalsIgnoreCase(type))) {
				continue;
			}
			if (!country.isEmpty() && !country.equalsIgnoreCase(State.str(a.f, "countryCode"))) {
				continue;
			}
			if (!groupId.isEmpty() && !groupId.equals(State.str(a.f, "groupId"))) {
				continue;
			}
			if (!mobile.isEmpty() && !State.str(a.f, "mobile").contains(mobile) && !State.str(a.f, "phone").contains(mobile)) {
				continue;
			}
			if (!k.isEmpty()) {
				String all = (State.str(a.f, "fullname") + " " + State.str(a.f, "mobile") + " " + State.str(a.f, "phone") + " "
						+ State.str(a.f, "company") + " " + State.str(a.f, "address") + " " + State.str(a.f, "cityName")).toLowerCase(Locale.ROOT);
				if (!all.contains(k)) {
					continue;
				}
			}
			out.add(a);
		}
		out.sort((x, y) -> isDefault(x) != isDefault(y) ? (isDefault(x) ? -1 : 1) : Long.compare(y.modified, x.modified));
		return out;
	}

	static boolean isDefault(Address a) {
		String d = State.str(a.f, "isDefault");
		return "1".equals(d) || "true".equalsIgnoreCase(d);
	}

	/** Adds or (with an id) changes an entry from an AddressInfo or UcmpAddressInfo bean. */
	static Address save(Req q, boolean ucmpShape) {
		JsonObject bean = q.p.has("address") ? q.obj("address") : q.p;
		String memNo = State.str(bean, "memNo").isEmpty() ? q.str("memNo") : State.str(bean, "memNo");
		Member m = q.st.loggedIn(memNo);
		String id = State.first(bean, ucmpShape ? "addressId" : "userAddressId", "addressId", "userAddressId");
		Address a;
		if (!id.isEmpty()) {
			a = q.st.addresses.get(id);
			if (a == null || !a.memNo.equals(m.memNo)) {
				throw new Fault("NF0001", "no address " + id);
			}
		} else {
			a = new Address();
			a.id = q.st.nextId("A");
			a.memNo = m.memNo;
			a.created = q.st.now();
		}
		JsonObject f = a.f.deepCopy();
		for (String k : FIELDS) {
			if (bean.has(k)) {
				// the cn editor sends "NULL" to clear a field of an existing entry (the unused number, the group)
				f.addProperty(k, "NULL".equals(State.str(bean, k)) ? "" : State.str(bean, k));
			}
		}
		if (bean.has("contractName")) {
			f.addProperty("fullname", State.str(bean, "contractName"));
		}
		if (bean.has("isDefault")) {
			String d = State.str(bean, "isDefault");
			f.addProperty("isDefault", "1".equals(d) || "true".equalsIgnoreCase(d) ? "1" : "0");
		}
		String type = State.str(bean, "addressType").toUpperCase(Locale.ROOT);
		// "O": an entry of the unified book that is neither a default sender nor a receiver (cn editor)
		if (!type.isEmpty() && !type.equals("S") && !type.equals("R") && !type.equals("O")) {
			throw new Fault("PA0001", "addressType must be S, R or O");
		}
		if (State.str(f, "fullname").isEmpty() || State.str(f, "address").isEmpty()) {
			throw new Fault("PA0001", "name and address are needed");
		}
		String mobile = State.str(f, "mobile").replaceAll("[\\s-]", "");
		if (mobile.isEmpty() && State.str(f, "phone").isEmpty()) {
			throw new Fault("PA0001", "a mobile or telephone number is needed");
		}
		if (!mobile.isEmpty() && !mobile.matches("\\+?\\d{6,15}")) {
			throw new Fault("PA0001", "mobile is not valid");
		}
		Place p = q.st.placeOf(f);
		if (p != null) {
			fill(f, "countryCode", p.country);
			fill(f, "countryName", Place.name(p.countryNames, "sc"));
			fill(f, "provinceId", p.provinceId);
			fill(f, "provinceName", Place.name(p.provinceNames, "sc"));
			fill(f, "cityId", p.cityId);
			fill(f, "cityName", p.city("sc"));
			if (!State.str(f, "countyName").isEmpty() || !State.str(f, "countyId").isEmpty()) {
				fill(f, "countyId", p.countyId);
				fill(f, "countyName", Place.name(p.countyNames, "sc"));
			}
			fill(f, "postCode", p.post);
		}
		if (!State.str(f, "groupId").isEmpty() && State.str(f, "groupName").isEmpty()) {
			for (JsonElement g : q.st.data.getAsJsonArray("groups")) {
				if (State.str(g.getAsJsonObject(), "id").equals(State.str(f, "groupId"))) {
					f.addProperty("groupName", State.str(g.getAsJsonObject(), "name"));
				}
			}
		}
		a.f = f;
		if (!type.isEmpty() || a.type == null) {
			a.type = type;
		}
		a.modified = q.st.now();
		q.st.addresses.put(a.id, a);
		if (isDefault(a)) {
			for (Address o : q.st.addresses.values()) {
				if (o != a && o.memNo.equals(a.memNo) && o.type.equals(a.type)) {
					o.f.addProperty("isDefault", "0");
				}
			}
		}
		return a;
	}

	private static void fill(JsonObject f, String key, String value) {
		if (State.str(f, key).isEmpty() && value != null && !value.isEmpty()) {
			f.addProperty(key, value);
		}
	}

	static Object delete(Req q) {
		Member m = q.member();
		String id = q.any("addressId", "userAddressId");
		Address a = q.st.addresses.get(id);
		if (a == null || !a.memNo.equals(m.memNo)) {
			throw new Fault("NF0001", "no address " + id);
		}
		q.st.addresses.remove(id);
		return done();
	}

	/** The AddressInfo form of an entry: every field, "" where none was given. */
	static JsonObject plain(Address a) {
		JsonObject o = a.f.deepCopy();
		for (String k : FIELDS) {
			if (!o.has(k)) {
				o.addProperty(k, "");
			}
		}
		o.addProperty("memNo", a.memNo);
		o.addProperty("userAddressId", a.id);
		o.addProperty("addressType", a.type);
		o.addProperty("createTm", State.time(a.created));
		o.addProperty("modifiedTm", State.time(a.modified));
		o.addProperty("lastUseTime", a.lastUse == 0 ? "" : State.time(a.lastUse));
		o.addProperty("isDelete", "0");
		o.addProperty("isDefault", isDefault(a) ? "1" : "0");
		return o;
	}

	/** The UcmpAddressInfo form of an entry. */
	static JsonObject ucmp(Address a) {
		JsonObject o = new JsonObject();
		o.addProperty("memNo", a.memNo);
		o.addProperty("addressId", a.id);
		o.addProperty("addressType", a.type);
		o.addProperty("contractName", State.str(a.f, "fullname"));
		for (String k : new String[] { "address", "postCode", "regionCode", "countryCode", "countryName", "provinceId", "provinceName",
				"cityId", "cityName", "countyId", "countyName", "phone", "mobile", "groupId", "groupName", "phoneType" }) {
			o.addProperty(k, State.str(a.f, k));
		}
		o.addProperty("isDefault", isDefault(a));
		return o;
	}

	static JsonObject ucmpPage(Req q, List<Address> all) {
		int pageNo = q.num("pageNo", 1), pageSize = q.num("pageSize", 10);
		JsonArray list = new JsonArray();
		for (Address a : page(all, pageNo, pageSize)) {
			list.add(ucmp(a));
		}
		return obj("page", obj("totalCount", String.valueOf(all.size()), "totalPage", String.valueOf(pages(all.size(), pageSize)),
				"currentPage", String.valueOf(pageNo), "pageSize", String.valueOf(pageSize)), "addressList", list);
	}

	static Object groups(Req q) {
		String version = q.st.data.get("groupVersion").getAsString();
		JsonArray list = new JsonArray();
		int n = 0;
		for (JsonElement e : q.st.data.getAsJsonArray("groups")) {
			JsonObject g = e.getAsJsonObject();
			list.add(obj("id", State.str(g, "id"), "classtype", "group", "version", version, "modifiedTm", "", "memberId", q.str("memNo"),
					"createTm", "", "name", State.str(g, "name"), "serialNumber", String.valueOf(++n), "description", State.str(g, "description")));
		}
		return obj("groupList", list, "version", version);
	}

	/** Every county row in every language; nothing when the client has the current version already. */
	static Object regions(Req q) {
		String version = q.st.data.get("regionVersion").getAsString();
		JsonArray rows = new JsonArray();
		if (!version.equals(q.str("version"))) {
			for (Place p : q.st.places) {
				for (String lang : new String[] { "sc", "tc", "en" }) {
					rows.add(obj("provinceid", p.provinceId, "provincename", Place.name(p.provinceNames, lang), "cityid", p.cityId,
							"cityname", p.city(lang), "countyid", p.countyId, "countyname", Place.name(p.countyNames, lang),
							"cmdType", "1", "countryCode", p.country, "countryName", Place.name(p.countryNames, lang),
							"langCode", lang, "rangeid", p.countyId));
				}
			}
		}
		return obj("address_db_ver", version, "areaList", rows);
	}
}
