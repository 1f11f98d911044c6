package sf.syt.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sf.syt.cn.ui.activity.SytMainActivity;
import sf.syt.common.bean.LoginUserBean;
import stubs.server.BackendServer;
import testsupport.AppBackend;
import testsupport.Screens;

/** The cn screen tests' own steps: a member made on the backend stand-in, typing with focus, the cn pickers. */
public final class CnTests {

	private CnTests() {
	}

	/** Posts a JSON request to the stand-in as the app does and answers the envelope. */
	public static JsonObject post(BackendServer server, String path, Object... keyValues) {
		JsonObject body = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] instanceof JsonObject) {
				body.add((String) keyValues[i], (JsonObject) keyValues[i + 1]);
			} else {
				body.addProperty((String) keyValues[i], String.valueOf(keyValues[i + 1]));
			}
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
				return JsonParser.parseString(s.next()).getAsJsonObject();
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a member with this mobile and password (as the cn register screen does) and stores it as the app's login. */
	public static LoginUserBean loggedInMember(BackendServer server, String mobile, String password) {
		return AppBackend.registerByMobile(app(), server, "CN", mobile, password);
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Types into the field as a finger and keyboard do: the field takes the focus first. */
	public static void type(Activity activity, int id, String text) {
		type(activity.getWindow().getDecorView(), id, text);
	}

	public static void type(View parent, int id, String text) {
		EditText field = (EditText) parent.findViewById(id);
		field.requestFocus();
		field.setText(text);
	}

	/** Taps the view; toasts shown before are forgotten, so awaitToast sees only what the tap brings. */
	public static void click(Activity activity, int id) {
		ShadowToast.reset();
		Screens.click(activity, id);
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the activity starts a screen (an answer arrived) and answers it. */
	public static Intent awaitStarted(final Activity activity, Class<?> expected) {
		AppBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return Screens.started(activity, expected);
	}

	/** The main screen as the app opens it, on tab index. */
	public static SytMainActivity mainOnTab(int index) {
		return showTab(Screens.open(new Intent(app(), SytMainActivity.class)), index);
	}

	/** Switches the main screen to tab index. */
	public static SytMainActivity showTab(SytMainActivity main, int index) {
		((FragmentTabHost) main.findViewById(com.sf.activity.R.id.tabhost)).setCurrentTab(index);
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Taps the cell of a grid (or list) that shows this text in the given text view. */
	public static void clickCell(android.widget.AbsListView grid, int textId, String text) {
		android.widget.ListAdapter adapter = (android.widget.ListAdapter) grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View cell = adapter.getView(i, null, grid);
			if (text.equals(((android.widget.TextView) cell.findViewById(textId)).getText().toString())) {
				grid.performItemClick(cell, i, adapter.getItemId(i));
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no cell " + text);
	}

	/**
	 * Opens the region picker from the screen's view, taps a hot city and then its county, and hands the picked
	 * region back to the screen.
	 */
	public static void pickRegion(Activity screen, int viewId, String city, String county) {
		click(screen, viewId);
		Intent intent = Screens.started(screen, sf.syt.common.widget.RegionCountrySelectActivity.class);
		Activity picker = Screens.open(intent);
		android.widget.AbsListView hot = (android.widget.AbsListView) picker.findViewById(com.sf.activity.R.id.hot_city_gridview);
		clickCell(hot, com.sf.activity.R.id.value_tv, city);
		AppBackend.await(() -> !isHotCity(hot, city));
		clickCell(hot, com.sf.activity.R.id.value_tv, county);
		assertTrue(picker.isFinishing());
		Screens.handBack(screen, intent, picker);
	}

	private static boolean isHotCity(android.widget.AbsListView grid, String city) {
		android.widget.ListAdapter a = (android.widget.ListAdapter) grid.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (city.equals(((android.widget.TextView) a.getView(i, null, grid).findViewById(com.sf.activity.R.id.value_tv)).getText()
					.toString())) {
				return true;
			}
		}
		return false;
	}

	/** Opens the detail address input from the screen's view, types the street and confirms it. */
	public static void typeDetailAddress(Activity screen, int viewId, String street) {
		click(screen, viewId);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		Activity input = Screens.open(intent);
		type(input, com.sf.activity.R.id.detail_address, street);
		click(input, com.sf.activity.R.id.confirm_btn);
		assertTrue(input.isFinishing());
		Screens.handBack(screen, intent, input);
	}

	/** Taps the item of a row's swipe menu (the button a swipe reveals) at this adapter position. */
	public static void clickSwipeMenu(android.widget.ListView list, int position, int index) {
		int p = position + list.getHeaderViewsCount();
		View row = list.getAdapter().getView(p, null, list);
		sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuView menu = Screens.find(row,
				sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuView.class);
		assertNotNull("no swipe menu", menu);
		menu.getChildAt(index).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the button with this text in the dialog shown last. */
	public static void clickDialogButton(String text) {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		android.widget.Button b = Screens.withText(dialog.getWindow().getDecorView(), android.widget.Button.class, text);
		assertNotNull("no button " + text, b);
		b.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the "get code" button of the screen's SMS form and waits until the app got the answer; the code sent. */
	public static String requestCode(Activity activity, BackendServer server, String mobile) {
		click(activity, com.sf.activity.R.id.captcha_btn);
		awaitToast(str(com.sf.activity.R.string.captcha_sent));
		String code = server.lastSmsCode(mobile);
		assertNotNull(code);
		return code;
	}

	/** Taps the row of a list at this adapter position (headers not counted), as a finger would. */
	public static void clickRow(android.widget.ListView list, int position) {
		int p = position + list.getHeaderViewsCount();
		android.widget.ListAdapter adapter = list.getAdapter();
		list.performItemClick(adapter.getView(p, null, list), p, adapter.getItemId(p));
		ShadowLooper.idleMainLooper();
	}

	/** Saves an address of the logged-in member on the stand-in (ucmp shape) and answers its id. */
	public static String savedAddress(BackendServer server, LoginUserBean user, String type, String name, String mobile,
			String street) {
		String[] f = { "memNo", user.getMemNo(), "addressType", type, "contractName", name, "mobile", mobile, "countryCode",
				"CN", "provinceId", "440000", "provinceName", "广东省", "cityId", "440300", "cityName", "深圳市", "countyId",
				"440305", "countyName", "南山区", "address", street };
		JsonObject bean = new JsonObject();
		for (int i = 0; i < f.length; i += 2) {
			bean.addProperty(f[i], f[i + 1]);
		}
		JsonObject answer = post(server, "ucmp/address/save", "memNo", user.getMemNo(), "address", bean);
		assertEquals(answer.toString(), "0", answer.get("code").getAsString());
		return answer.get("data").getAsString();
	}

	/** Places an order of the logged-in member from Shenzhen to Beijing on the stand-in; answers its waybill number. */
	public static String placedOrder(BackendServer server, LoginUserBean user) {
		JsonObject send = new JsonObject();
		send.addProperty("contactName", "Zhang San");
		send.addProperty("contactTel", "13800138000");
		send.addProperty("provinceName", "广东省");
		send.addProperty("cityName", "深圳市");
		send.addProperty("districtName", "南山区");
		send.addProperty("address", "Keji Road 1");
		JsonObject dest = new JsonObject();
		dest.addProperty("contactName", "Li Si");
		dest.addProperty("contactTel", "13900139000");
		dest.addProperty("provinceName", "北京市");
		dest.addProperty("cityName", "北京市");
		dest.addProperty("districtName", "朝阳区");
		dest.addProperty("address", "Jianguo Road 9");
		JsonObject order = new JsonObject();
		order.addProperty("memNo", user.getMemNo());
		order.addProperty("payMethod", "1");
		order.addProperty("weight", "1");
		order.add("sendInfo", send);
		order.add("destInfo", dest);
		JsonObject answer = post(server, "order/submit", "order", order);
		assertEquals(answer.toString(), "0", answer.getAsJsonObject("data").get("result").getAsString());
		return server.waybillOf(answer.getAsJsonObject("data").get("orderNo").getAsString());
	}

	/** Waits for a toast with this text. */
	public static void awaitToast(String text) {
		try {
			AppBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast \"" + text + "\" not shown; last: " + ShadowToast.getTextOfLatestToast(), e);
		}
	}

	public static String str(int id) {
		return app().getString(id);
	}
}
