package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sf.activity.R;

import sf.syt.cn.net.request.RegisterRequest;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.db.RegionDao;
import sf.syt.common.service.CacheUpdateService;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.api.request.RegisterCaptchaRequest;
import sf.syt.common.bean.RegionBean;
import sf.syt.hmt.model.bean.AddressInfo;
import sf.syt.hmt.model.bean.CallOrderBean;
import sf.syt.hmt.net.request.CreateOrderRequest;
import sf.syt.hmt.net.request.AddressSaveRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/** Shared steps of the hmt tests: the stored region, a member of the backend stand-in, screen hops. */
public final class Hmt {

	public static final String PASSWORD = "abcd1234";

	private Hmt() {
	}

	/**
	 * Robolectric gives every test a new application with new files, but static singletons that keep the
	 * first test's cache dir or database (CacheManager, RegionDao, ...) live on in the JVM; forget them so
	 * each test starts like a fresh install.
	 */
	public static void freshSingletons() {
		for (Class<?> type : new Class<?>[] { sf.syt.common.util.tools.CacheManager.class, RegionDao.class,
				sf.syt.common.db.SytDbHelper.class, sf.syt.common.db.CityDao.class, sf.syt.common.widget.UpdateManager.class,
				sf.syt.common.widget.PrivilegeWordsUtill.class }) {
			org.robolectric.util.ReflectionHelpers.setStaticField(type, "instance", null);
		}
	}

	/** Hong Kong stored and the guide seen: the launcher opens the hmt main screen. */
	public static void storeRegion(Context context) {
		UserUtils.setCountryCode(context, "HK");
		context.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
	}

	/** Registers a member by mobile with the app's own requests (as RegisterActivity does) and stores its login. */
	public static LoginUserBean logIn(Context context, BackendServer server, String mobile) {
		return register(context, server, mobile, null, PASSWORD);
	}

	/** Registers a member by mobile (SMS code first) or, with mobile null, by e-mail; stores its login. */
	public static LoginUserBean register(Context context, BackendServer server, String mobile, String email, String password) {
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		RegisterRequest request = new RegisterRequest(context);
		request.setCountryCode("HK");
		if (mobile != null) {
			RegisterCaptchaRequest captcha = new RegisterCaptchaRequest(context);
			captcha.setMobile(mobile);
			captcha.execute();
			AppBackend.await(() -> server.lastSmsCode(mobile) != null);
			request.setMobile(mobile);
			request.setCaptcha(server.lastSmsCode(mobile));
		} else {
			request.setEmail(email);
		}
		request.setPassword(password);
		request.setCallback(new ResponseCallback<LoginUserBean>() {
			@Override
			public void onSuccess(LoginUserBean user) {
				answer.set(user);
			}

			@Override
			public void onFailure(String message) {
				answer.set("fault: " + message);
			}
		});
		request.execute();
		AppBackend.await(() -> answer.get() != null);
		assertTrue(String.valueOf(answer.get()), answer.get() instanceof LoginUserBean);
		LoginUserBean user = (LoginUserBean) answer.get();
		UserUtils.saveLoginUser(context, user);
		return user;
	}

	/** The main screen as the launcher opens it. */
	public static SytMainActivity main() {
		sf.syt.cn.ui.activity.WelcomeActivity welcome = Robolectric.buildActivity(sf.syt.cn.ui.activity.WelcomeActivity.class)
				.setup().get();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		return next(welcome, SytMainActivity.class);
	}

	/** Clicks tab index of the main screen; answers the root view of the fragment shown. */
	public static View tab(SytMainActivity main, int index) {
		FragmentTabHost host = (FragmentTabHost) main.findViewById(R.id.tabhost);
		host.getTabWidget().getChildTabViewAt(index).performClick();
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView();
	}

	/** The screen a click started, built and shown as the app would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = nextIntent(from, type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen a click started for a result (taken off the started-screens queue too). */
	public static org.robolectric.shadows.ShadowActivity.IntentForResult nextForResult(Activity from, Class<?> type) {
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("no screen started for a result from " + from.getClass().getSimpleName(), started);
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		shadowOf(from).getNextStartedActivity();
		return started;
	}

	public static Intent nextIntent(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
	}

	/** Saves a Kowloon sender address of the member with the request EditAddressActivity sends. */
	public static AddressInfo saveAddress(Context context, String memNo, String name) {
		AddressInfo a = new AddressInfo();
		a.setAddressType("S");
		a.setMemNo(memNo);
		a.setPhoneType("M");
		a.setFullname(name);
		a.setMobile("61234567");
		a.setAddress("1 Nathan Road");
		a.setCountryCode("HK");
		a.setCountryName("Hong Kong");
		a.setProvinceId("HK00");
		a.setProvinceName("Hong Kong");
		a.setCityId("HK02");
		a.setCityName("Kowloon");
		a.setCountyId("HK0201");
		a.setCountyName("Yau Tsim Mong");
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		AddressSaveRequest request = new AddressSaveRequest(context);
		request.setAddressInfo(a);
		request.setCallback(new ResponseCallback<String>() {
			@Override
			public void onSuccess(String id) {
				answer.set(id == null ? "" : id);
			}

			@Override
			public void onFailure(String message) {
				answer.set(new AssertionError(message));
			}
		});
		request.execute();
		AppBackend.await(() -> answer.get() != null);
		assertTrue(String.valueOf(answer.get()), answer.get() instanceof String);
		return a;
	}

	/** Places an order from the member's Kowloon address to Wan Chai with the request SendExpressActivity sends. */
	public static String placeOrder(Context context, String memNo) {
		return placeOrder(context, memNo, null);
	}

	/** The same, naming the receiver's mobile (that member then sees it among the coming parcels). */
	public static String placeOrder(Context context, String memNo, String receiverMobile) {
		AddressInfo sender = saveAddress(context, memNo, "Chan Tai Man");
		RegionBean dest = new RegionBean();
		dest.setCountry_id("HK");
		dest.setCountry_name("Hong Kong");
		dest.setProvince_id("HK00");
		dest.setProvince_name("Hong Kong");
		dest.setCity_id("HK01");
		dest.setCity_name("Hong Kong Island");
		dest.setCounty_id("HK0102");
		dest.setCounty_name("Wan Chai");
		CallOrderBean order = new CallOrderBean();
		order.setMemNo(memNo);
		order.setWeight("1");
		order.setBookTag("1");
		order.setBookDate("");
		order.setGoodsName("Books");
		order.setCurrencyCode("HKD");
		order.setCurrencyValue("100");
		order.setSendInfo(sender.toSendInfoBean());
		sf.syt.common.bean.SendInfoBean destInfo = dest.toSendInfoBean();
		if (receiverMobile != null) {
			destInfo.setContactName("Lee Siu Fong");
			destInfo.setContactTel(receiverMobile);
			destInfo.setAddress("2 Hennessy Road");
		}
		order.setDestInfo(destInfo);
		final AtomicReference<Object> answer = new AtomicReference<Object>();
		CreateOrderRequest request = new CreateOrderRequest(context);
		request.setOrder(order);
		request.setCallback(new ResponseCallback<String>() {
			@Override
			public void onSuccess(String orderNo) {
				answer.set(orderNo);
			}

			@Override
			public void onFailure(String message) {
				answer.set(new AssertionError(message));
			}
		});
		request.execute();
		AppBackend.await(() -> answer.get() != null);
		assertTrue(String.valueOf(answer.get()), answer.get() instanceof String);
		return (String) answer.get();
	}

	/** The first view of this type under root (dialogs built in code have no ids). */
	public static <V extends View> V find(View root, Class<V> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				V found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps row position of a list or grid as a finger would: on its shown child view. */
	public static void clickItem(AdapterView<?> list, int position) {
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("no row " + position + " shown", child);
		list.performItemClick(child, position, list.getAdapter().getItemId(position));
	}

	/** Taps the row of a list or grid whose text (any TextView in it) is label. */
	public static void clickItem(AdapterView<?> list, String label) {
		AppBackend.await(() -> {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			return rowWithText(list, label) >= 0;
		});
		int i = rowWithText(list, label);
		int position = list.getFirstVisiblePosition() + i;
		list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position));
	}

	private static int rowWithText(AdapterView<?> list, String label) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (hasText(list.getChildAt(i), label)) {
				return i;
			}
		}
		return -1;
	}

	/** The TextView (or Button) under root showing label, or null. */
	public static android.widget.TextView withText(View root, String label) {
		if (root instanceof android.widget.TextView && label.equals(((android.widget.TextView) root).getText().toString())) {
			return (android.widget.TextView) root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.widget.TextView found = withText(group.getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean hasText(View view, String label) {
		if (view instanceof android.widget.TextView) {
			return label.equals(((android.widget.TextView) view).getText().toString());
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (hasText(group.getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A finger tap (down, up) in the middle of row position of a list: the row's own click listener, if any, answers. */
	public static void tapRow(AdapterView<?> list, int position) {
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("no row " + position + " shown", row);
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
		android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
		list.dispatchTouchEvent(down);
		list.dispatchTouchEvent(up);
		ShadowLooper.idleMainLooper();
	}

	/** The phone's position as the hmt LocationService learns it: the service asks the LocationManager, a fix arrives. */
	public static void locate(Context context, double latitude, double longitude) {
		Robolectric.buildService(sf.syt.hmt.control.service.LocationService.class).create().startCommand(0, 1);
		android.location.LocationManager manager = (android.location.LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getAllProviders()) {
			android.location.Location fix = new android.location.Location(provider);
			fix.setLatitude(latitude);
			fix.setLongitude(longitude);
			fix.setTime(System.currentTimeMillis());
			org.robolectric.Shadows.shadowOf(manager).simulateLocation(fix);
		}
		ShadowLooper.idleMainLooper();
		assertEquals(2, sf.syt.common.base.BaseApplication.getInstance().getLocationInfo().getStatus());
	}

	/** Fills the region table as the app does (CacheUpdateService asks the server for the region list). */
	public static void loadRegions(Context context) {
		Robolectric.buildService(CacheUpdateService.class).create().startCommand(0, 1);
		AppBackend.await(() -> !RegionDao.getInstance(context).queryByCountry("HK", CheckUtil.getLanguage()).isEmpty());
	}

	/** Does action and waits for the alert dialog it brings up (a new one, showing; not a loading dialog). */
	public static android.app.AlertDialog newAlertDialog(Runnable action) {
		android.app.AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		AppBackend.await(() -> {
			android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d != before && d.isShowing() && !(d instanceof android.app.ProgressDialog);
		});
		return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
