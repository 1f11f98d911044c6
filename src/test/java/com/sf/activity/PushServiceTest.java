/*
 * Covers the older screens' background work with a signed-in CN member. A waybill is watched
 * through the push registration screens; a boot broadcast makes the app schedule an hourly alarm
 * whose intent runs PushService; running that service after the server clock moves on raises one
 * notification, and a second run adds none. CacheUpdateService is started with cleared server
 * addresses and must store them again, along with the member's address book. Intent services run
 * on the test thread through buildIntentService(...).handleIntent().
 */
package com.sf.activity;

import static com.sf.activity.OlderApp.awaitAlert;
import static com.sf.activity.OlderApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.next;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.sf.db.AddressBookResolver;
import com.sf.parse.HomeParser;
import com.sf.tools.AppHelper;
import com.sf.tools.NetInterfaceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import testsupport.AppBackend;
import testsupport.WithOlderBackend;

/** The older screens' background work: boot receiver, hourly push check, cache update service. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest extends WithOlderBackend {
	private static final String MOBILE = "13800138077";
	/**
	 * Set in setUp; orders and addresses are created under it.
	 */
	private String userId;

	@Before
	public void setUp() {
		OlderApp.region(context, "CN", "zh_CN");
		userId = OlderApp.signedInMember(server, context, MOBILE);
	}

	@Test
	public void aWatchedWaybillIsNotifiedByThePushCheckTheBootSchedules() {
		// order returns the order number and the waybill number; index 1 is the waybill.
		String waybill = OlderApp.order(server, userId, "Sun Qi")[1];
		MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class,
				new Intent(context, MailDetailActivity.class).putExtra("delivery", waybill)).setup().get();
		click(detail, R.id.mail_detail_push);
		PushServiceRegisterActivity1 register = next(detail, PushServiceRegisterActivity1.class);
		click(register, R.id.submit);
		// Submitting with no push type ticked is refused by alert.
		assertEquals(register.getString(R.string.alert_no_push_type), awaitAlert());
		((CheckBox) register.findViewById(R.id.need_push_service)).setChecked(true);
		click(register, R.id.submit);
		assertEquals(register.getString(R.string.alert_push_register_success), awaitAlert());
		// the phone's id is the device token of the push registration and check
		assertTrue(server.log().stream().anyMatch(l -> l.contains("addWaybillno.action")
				&& l.matches(".*\"device_token\":\"[0-9a-f]{16}\".*")));

		// Aimed at the app's own package so that its boot receiver gets it.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
		AppBackend.await(() -> shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.peekNextScheduledAlarm() != null);
		// get consumes the alarm that peek found.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
		// The alarm's pending intent targets PushService; that same intent is reused to run the
		// check.
		Intent check = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(PushService.class.getName(), check.getComponent().getClassName());

		// Moves the server clock forward by 2 hours, 7,200,000 ms, before the check.
		server.advanceTime(2 * 3600_000L);
		Robolectric.buildIntentService(PushService.class, check).create().handleIntent();
		NotificationManager notes = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		AppBackend.await(() -> shadowOf(notes).getAllNotifications().size() == 1);
		Notification note = shadowOf(notes).getAllNotifications().get(0);
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(MailDetailActivity.class.getName(), open.getComponent().getClassName());
		// The notification opens the mail detail with a Delivery carrying the watched waybill.
		assertEquals(waybill, ((HomeParser.Result.Delivery) open.getSerializableExtra("delivery")).getDeliveryId());

		Robolectric.buildIntentService(PushService.class, check).create().handleIntent();
		AppBackend.await(() -> server.log().stream().filter(l -> l.contains("pushStatus.action")).count() == 2);
		// The second run queried the server again, giving two pushStatus lines, yet raised no
		// second notification.
		assertEquals(1, shadowOf(notes).getAllNotifications().size());
	}

	@Test
	public void theStartsCacheUpdateStoresTheServersAddressesAndTheAddressBook() {
		// Type "1" stores a receiver entry at the backend, for the service to fetch.
		OlderApp.address(server, userId, "1", "Zhou Ba", "13500000000", OlderApp.CHAOYANG, "Jianguo Road 8");
		// Removing the cached addresses makes the service fetch them again.
		context.getSharedPreferences("SharedPerference_file", 0).edit().remove("mem_url").remove("net_url").commit();
		Robolectric.buildService(CacheUpdateService.class,
				new Intent(context, CacheUpdateService.class).putExtra("param_name", "param_all_cach")).create()
				.startCommand(0, 1);
		AppBackend.await(() -> context.getSharedPreferences("SharedPerference_file", 0).getString("mem_url", null) != null
				&& AddressBookResolver.getInstance(context).selectByTypeAndUserId("1", userId) != null);
		assertTrue(context.getSharedPreferences("SharedPerference_file", 0).getString("net_url", "")
				.startsWith(server.baseUrl()));
		assertEquals("Zhou Ba", AddressBookResolver.getInstance(context).selectByTypeAndUserId("1", userId).get(0).getName());
		// The helpers read back the refreshed hosts, the API host pointing at the stub server.
		assertNotNull(NetInterfaceHelper.getServerHost());
		assertTrue(AppHelper.getApiHost().startsWith(server.baseUrl()));
	}
}
