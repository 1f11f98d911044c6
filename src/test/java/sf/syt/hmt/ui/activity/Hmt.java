package sf.syt.hmt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.bean.RegionBean;
import sf.syt.hmt.model.bean.AddressInfo;
import sf.syt.hmt.model.bean.CallOrderBean;
import sf.syt.hmt.net.request.CreateOrderRequest;
import sf.syt.hmt.net.request.AddressSaveRequest;
import stubs.server.BackendServer;
import testsupport.AppBackend;
import testsupport.Screens;

/** The hmt tests' own steps: a Hong Kong member, its address and order, taps on the hmt lists. */
public final class Hmt {

	public static final String PASSWORD = "abcd1234";

	private Hmt() {
	}

	/** Registers a Hong Kong member by mobile with the app's own requests (as RegisterActivity does) and stores its login. */
	public static LoginUserBean logIn(Context context, BackendServer server, String mobile) {
		return AppBackend.registerByMobile(context, server, "HK", mobile, PASSWORD);
	}

	/**
	 * A member logged in (logIn) whose parcel (placeOrder) has gone three stages on: received, courier on the way,
	 * picked up. Answers its waybill number.
	 */
	public static String pickedUpParcel(Context context, BackendServer server) {
		LoginUserBean user = logIn(context, server, "51234567");
		String waybillNo = server.waybillOf(placeOrder(context, user.getMemNo()));
		server.advanceTime(2 * 3600_000L + 60_000L);
		return waybillNo;
	}

	/** The screen a click started for a result (taken off the started-screens queue too). */
	public static org.robolectric.shadows.ShadowActivity.IntentForResult nextForResult(Activity from, Class<?> type) {
		org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("no screen started for a result from " + from.getClass().getSimpleName(), started);
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		shadowOf(from).getNextStartedActivity();
		return started;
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
		AddressSaveRequest request = new AddressSaveRequest(context);
		request.setAddressInfo(a);
		AppBackend.answer(request);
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
		CreateOrderRequest request = new CreateOrderRequest(context);
		request.setOrder(order);
		String orderNo = AppBackend.answer(request);
		assertNotNull(orderNo);
		return orderNo;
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
			if (Screens.withText(list.getChildAt(i), TextView.class, label) != null) {
				return i;
			}
		}
		return -1;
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
		assertEquals(LocationInfo.STATUS_LOCATED, sf.syt.common.base.BaseApplication.getInstance().getLocationInfo().getStatus());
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
}
