package com.sf.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;
import testsupport.AppBackend;
import testsupport.AppState;
import testsupport.Screens;

/** The older screens' tests' own steps: region, a member of the older backend paths, the stored login, dialogs. */
public final class OlderApp {

	public static final String PASSWORD = "secret12";

	private OlderApp() {
	}

	/**
	 * The region and language the older screens read (LocaleHelper's "app_locale" file), past the
	 * first launch and its address import.
	 */
	public static void region(Context context, String locale, String lang) {
		context.getSharedPreferences("app_locale", 0).edit().putString("locale", locale).putString("lang", lang)
				.commit();
		context.getSharedPreferences("version", 0).edit().putBoolean("isfirst", false).commit();
		// WelcomActivity's address import has run (the region pickers read its tables); the
		// database singletons are dropped first, as a late worker of an earlier test may have
		// made them again for that test's files. Where one did so between the two steps, the
		// import found its singleton and wrote nothing, so the pickers would still wait for
		// their first copy: both steps run again.
		int tries = 0;
		do {
			AppState.forgetOlderDatabases();
			Robolectric.buildIntentService(ImportAddressService.class, new Intent()).create().handleIntent();
		} while (++tries < 3 && context.getSharedPreferences("sf_syt_address", 0).getBoolean("unLoadAddress", true));
	}

	/** Registers a "CN" member with a validated mobile at the backend (as RegisterCnActivity does); returns its user id. */
	public static String member(BackendServer server, String mobile) {
		String cookie = post(server, "api/validation/mobile/captcha", null, "mobile", mobile).get("cookie")
				.getAsString();
		JsonObject r = post(server, "api/ticket/new", cookie, "username", mobile, "password", PASSWORD, "repassword",
				PASSWORD, "captcha", server.lastSmsCode(mobile));
		return r.get("userId").getAsString();
	}

	/** Stores the login as LoginActivity does after api/ticket. */
	public static void signIn(Context context, String userId, String mobile) {
		context.getSharedPreferences("user", 0).edit().putString("user_id", userId).putString("phone", mobile)
				.putString("true_name", mobile).putBoolean("ismobilevalidation", true).commit();
	}

	/** A member registered with this mobile (member) and signed in (signIn); returns its user id. */
	public static String signedInMember(BackendServer server, Context context, String mobile) {
		String userId = member(server, mobile);
		signIn(context, userId, mobile);
		return userId;
	}

	/** A tap on the view, and what it posted is run (the older screens post their work). */
	public static void click(Activity a, int id) {
		Screens.click(a, id);
		ShadowLooper.idleMainLooper();
	}

	/** The items a list shows, once what was posted to it has run. */
	public static int rows(ListView list) {
		ShadowLooper.idleMainLooper();
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The alert dialog shown last that still shows (loading dialogs do not count), or null. */
	public static AlertDialog shownAlert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/** The dialog shown last that still shows and holds a view of this id, or null. */
	public static Dialog shownDialog(int viewId) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && d.findViewById(viewId) != null) {
				return d;
			}
		}
		return null;
	}

	/** The message of the alert dialog shown last (null when none is showing). */
	public static String alert() {
		AlertDialog d = shownAlert();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Waits for an alert dialog and returns its message, dismissing it. */
	public static String awaitAlert() {
		AppBackend.await(() -> alert() != null);
		AlertDialog d = shownAlert();
		String message = String.valueOf(shadowOf(d).getMessage());
		d.dismiss();
		return message;
	}

	/** Logs the member in at the store host as LoginActivity does (api/ticket) and keeps the session cookie it gets. */
	public static void session(BackendServer server, Context context, String mobile) {
		JsonObject r = post(server, "api/ticket", null, "username", mobile, "password", PASSWORD);
		context.getSharedPreferences("user", 0).edit().putString("sessionid", r.get("cookie").getAsString() + ";").commit();
	}

	/** Shenzhen, Nanshan: a place the app's region table and the backend both know. */
	public static final String NANSHAN = "{\"country_id\":\"CN\",\"province_id\":\"440000\",\"city_id\":\"440300\","
			+ "\"county_id\":\"440305\",\"province_name\":\"广东省\",\"city_name\":\"深圳市\"}";

	/** Beijing, Chaoyang. */
	public static final String CHAOYANG = "{\"country_id\":\"CN\",\"province_id\":\"110000\",\"city_id\":\"110100\","
			+ "\"county_id\":\"110105\",\"province_name\":\"北京市\",\"city_name\":\"北京市\"}";

	/** Saves an address-book entry of a member at the backend ("0" sender, "1" receiver), as the address screens send it. */
	public static void address(BackendServer server, String userId, String type, String name, String phone, String region,
			String street) {
		JsonObject r = post(server, "service/addOrUpdateAddress.action", null, "userid", userId, "type", type, "address_id", "",
				"name", name, "phone", phone, "region", region, "address", street, "zip_code", "");
		if (!"0".equals(r.get("success").getAsString())) {
			throw new AssertionError(r.toString());
		}
	}

	/**
	 * Places an order of a member at the backend as FillOrdersActivity sends it (Nanshan to
	 * Chaoyang, one parcel); returns its order number and waybill number.
	 */
	public static String[] order(BackendServer server, String userId, String senderName) {
		String sender = "{\"name\":\"" + senderName + "\",\"phone\":\"13800138000\",\"address\":\"Keji Road 1\","
				+ "\"country_id\":\"CN\",\"province_id\":\"440000\",\"province_name\":\"广东\",\"city_id\":\"440300\","
				+ "\"city_name\":\"深圳市\",\"county_id\":\"440305\",\"weight\":\"1\"}";
		String receiver = "[{\"name\":\"Li Si\",\"phone\":\"13600000000\",\"address\":\"Jianguo Road 8\","
				+ "\"country_id\":\"CN\",\"province_id\":\"110000\",\"province_name\":\"北京市\",\"city_id\":\"110100\","
				+ "\"city_name\":\"北京市\",\"county_id\":\"110105\",\"number\":\"1\",\"paymentType\":\"1\","
				+ "\"cons_name\":\"Books\"}]";
		int before = server.log().size();
		JsonObject r = post(server, "service/addOrderAndWaybill.action", null, "userid", userId, "sender", sender,
				"receiver", receiver, "order_type", "5", "booktime", "", "isEWaybill", "1");
		if (!"0".equals(r.get("success").getAsString())) {
			throw new AssertionError(r.toString());
		}
		for (String line : server.log().subList(before, server.log().size())) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("order (\\S+) placed, waybill (\\d+)").matcher(line);
			if (m.find()) {
				return new String[] { m.group(1), m.group(2) };
			}
		}
		throw new AssertionError("no order placed");
	}

	/** A form POST to the store host; the answer's JSON with the session cookie added as "cookie". */
	public static JsonObject post(BackendServer server, String path, String cookie, String... kv) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + (path.startsWith("service/") ? "" : "member/")
					+ path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("region_code", "CN");
			c.setRequestProperty("language_code", "zh_CN");
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(kv[i]).append('=')
						.append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				in.transferTo(bytes);
			}
			JsonObject answer = JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
			String set = c.getHeaderField("Set-Cookie");
			if (set != null) {
				answer.addProperty("cookie", set.split(";")[0]);
			}
			return answer;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
