package sf.syt.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import stubs.server.BackendServer;

/** What the cn screen tests share: a member made on the backend stand-in, typing, clicking, following intents. */
public final class CnTests {

	private CnTests() {
	}

	/**
	 * Drops the app's static singletons (caches, databases, the update manager, the shared toast): Robolectric gives
	 * each test a fresh application but keeps static fields, so a cache of an earlier test would show through.
	 */
	public static void forgetSingletons() {
		String[][] fields = { { "sf.syt.common.util.tools.CacheManager", "instance" }, { "sf.syt.common.db.SytDbHelper", "instance" },
				{ "sf.syt.common.db.RegionDao", "instance" }, { "sf.syt.common.db.CityDao", "instance" },
				{ "sf.syt.common.widget.UpdateManager", "instance" }, { "sf.syt.common.util.tools.ToastUtil", "toast" },
				{ "sf.syt.cn.model.dao.GoodsDao", "instance" }, { "sf.syt.common.widget.photo.ImageLoader", "instance" } };
		for (String[] f : fields) {
			try {
				java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
				field.setAccessible(true);
				field.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		sf.syt.cn.ui.adapter.PhotoAdapter.selectedPhotos.clear();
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

	/** Registers a member with this mobile and password on the stand-in and stores it as the app's login. */
	public static LoginUserBean loggedInMember(BackendServer server, String mobile, String password) {
		post(server, "user/captcha", "mobile", mobile, "type", "4");
		JsonObject answer = post(server, "user/register", "mobile", mobile, "captcha", server.lastSmsCode(mobile),
				"password", password, "countryCode", "CN");
		assertEquals(answer.toString(), "0", answer.get("code").getAsString());
		LoginUserBean user = new Gson().fromJson(answer.get("data"), LoginUserBean.class);
		UserUtils.saveLoginUser(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		field.setText(text);
	}

	public static void type(View parent, int id, String text) {
		EditText field = (EditText) parent.findViewById(id);
		field.requestFocus();
		field.setText(text);
	}

	/** Taps the view; toasts shown before are forgotten, so awaitToast sees only what the tap brings. */
	public static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
		ShadowToast.reset();
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The next screen the activity started, of the expected class. */
	public static Intent started(Activity activity, Class<?> expected) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no screen started by " + activity.getClass().getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Waits until the activity starts a screen (an answer arrived) and answers it. */
	public static Intent awaitStarted(final Activity activity, Class<?> expected) {
		final Intent[] got = new Intent[1];
		testsupport.AppBackend.await(() -> (got[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), got[0].getComponent().getClassName());
		return got[0];
	}

	/** Opens the screen for the intent as the system would (created, started, resumed, visible). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(type, intent);
			return c.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The first list view in a view tree (the pull-to-refresh lists wrap theirs). */
	public static android.widget.ListView listIn(View root) {
		if (root instanceof android.widget.ListView) {
			return (android.widget.ListView) root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				android.widget.ListView found = listIn(g.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The rows (adapter items without headers and footers) a list shows. */
	public static int rows(android.widget.ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Fills the region table as the app does at start (the cache service asks the stand-in for it). */
	public static void loadRegions() {
		Robolectric.buildService(sf.syt.common.service.CacheUpdateService.class).create().startCommand(0, 1);
		testsupport.AppBackend.await(() -> !sf.syt.common.db.RegionDao.getInstance(app()).queryCounties("Shenzhen", "en").isEmpty());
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
		Intent intent = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
		assertEquals(sf.syt.common.widget.RegionCountrySelectActivity.class.getName(), intent.getComponent().getClassName());
		Activity picker = open(intent);
		android.widget.AbsListView hot = (android.widget.AbsListView) picker.findViewById(com.sf.activity.R.id.hot_city_gridview);
		clickCell(hot, com.sf.activity.R.id.value_tv, city);
		testsupport.AppBackend.await(() -> !isHotCity(hot, city));
		clickCell(hot, com.sf.activity.R.id.value_tv, county);
		assertTrue(picker.isFinishing());
		org.robolectric.Shadows.shadowOf(screen).receiveResult(intent, org.robolectric.Shadows.shadowOf(picker).getResultCode(),
				org.robolectric.Shadows.shadowOf(picker).getResultIntent());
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
		Intent intent = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
		Activity input = open(intent);
		type(input, com.sf.activity.R.id.detail_address, street);
		click(input, com.sf.activity.R.id.confirm_btn);
		assertTrue(input.isFinishing());
		org.robolectric.Shadows.shadowOf(screen).receiveResult(intent, org.robolectric.Shadows.shadowOf(input).getResultCode(),
				org.robolectric.Shadows.shadowOf(input).getResultIntent());
	}

	/** Taps the item of a row's swipe menu (the button a swipe reveals) at this adapter position. */
	public static void clickSwipeMenu(android.widget.ListView list, int position, int index) {
		int p = position + list.getHeaderViewsCount();
		View row = list.getAdapter().getView(p, null, list);
		sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuView menu = find(row,
				sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuView.class);
		assertNotNull("no swipe menu", menu);
		menu.getChildAt(index).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the button with this text in the dialog shown last. */
	public static void clickDialogButton(String text) {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		android.widget.Button b = findButton(dialog.getWindow().getDecorView(), text);
		assertNotNull("no button " + text, b);
		b.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static android.widget.Button findButton(View root, String text) {
		if (root instanceof android.widget.Button && text.equals(((android.widget.Button) root).getText().toString())) {
			return (android.widget.Button) root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				android.widget.Button found = findButton(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of a type in a view tree. */
	public static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				V found = find(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	public static void awaitToast(String text) {
		try {
			testsupport.AppBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast \"" + text + "\" not shown; last: " + ShadowToast.getTextOfLatestToast(), e);
		}
	}

	public static String str(int id) {
		return app().getString(id);
	}
}
