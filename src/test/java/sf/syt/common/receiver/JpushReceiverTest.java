/*
 * Drives JpushReceiver through JPushInterface's init, sendNotification and openNotification calls,
 * idling the main looper so queued broadcasts are handled. It then checks the stored device token,
 * the registration line in the stub server's log, the activity started, the read mark in the
 * message-read table, and the count of reported opens. A waybill notice opens its screen only once
 * a login user is saved.
 */
package sf.syt.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import sf.syt.cn.ui.activity.SytMainActivity;
import sf.syt.cn.ui.activity.WaybillDetailActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.db.SytDbHelper;
import sf.syt.common.util.tools.UserUtils;
import stubs.server.BackendServer;
import testsupport.AppBackend;

/**
 * JpushReceiver, the push client's receiver in the manifest: it keeps and registers the push id, and a
 * tapped notification opens the screen its type names (for a member) and marks the message read.
 */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Started only in the registration test; tearDown checks for null.
	 */
	private BackendServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void registrationIdIsKeptAndRegisteredWithTheBackend() {
		server = AppBackend.start(app);
		// The token is emptied first, so a matching value afterwards can only come from init.
		UserUtils.setDeviceToken(app, "");
		// Counting before init means earlier registrations in the log cannot satisfy the wait.
		long registered = registrations();
		JPushInterface.init(app);
		idle();
		String id = JPushInterface.getRegistrationID(app);
		assertEquals(id, UserUtils.getDeviceToken(app));
		AppBackend.await(() -> registrations() > registered);
	}

	@Test
	public void tappedWaybillNoticeOpensTheWaybillForAMemberOnly() {
		// No login user is saved yet, so tapping starts no activity.
		int guestNotice = JPushInterface.sendNotification(app, "Delivered", "Parcel 755123456789 was signed for",
				"{\"type\":\"80\",\"bno\":\"755123456789\"}");
		JPushInterface.openNotification(app, guestNotice);
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		LoginUserBean member = new LoginUserBean();
		member.setMemNo("8000000001");
		UserUtils.saveLoginUser(app, member);
		final List<String> refreshes = new ArrayList<String>();
		// Records each message-refresh broadcast sent while the notice is opened.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshes.add(intent.getAction());
			}
		}, new IntentFilter("action_new_message_refresh "), Context.RECEIVER_NOT_EXPORTED);

		int notice = JPushInterface.sendNotification(app, "Delivered", "Parcel 755123456789 was signed for",
				"{\"type\":\"80\",\"bno\":\"755123456789\"}");
		assertTrue(JPushInterface.getShownNotificationIds().contains(notice));
		JPushInterface.openNotification(app, notice);
		idle();

		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(WaybillDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("755123456789", detail.getStringExtra("waybillNo"));
		// Starting an activity from a receiver's non-activity context requires
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The read mark is keyed by member number, waybill number and notice type together.
		assertTrue(readMarked("8000000001", "755123456789", "80"));
		assertTrue(refreshes.size() >= 1);
	}

	@Test
	public void tappedSystemNoticeOpensTheMainScreenWithItsText() {
		// Taken before the tap, so the +1 below comes from this notice alone.
		int reported = JPushInterface.getReportedOpenedMessages().size();
		// Type "000" opens the main screen, with systemPush set and the notice text as
		// systemPushContent.
		int notice = JPushInterface.sendNotification(app, "News", "New service points opened", "{\"type\":\"000\"}");
		JPushInterface.openNotification(app, notice);
		idle();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(SytMainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("systemPush", false));
		assertEquals("New service points opened", main.getStringExtra("systemPushContent"));
		assertEquals(reported + 1, JPushInterface.getReportedOpenedMessages().size());
	}

	private long registrations() {
		// Counts log lines for the push registration path that end in "-> 0".
		return server.log().stream().filter(line -> line.contains("push/device/register") && line.endsWith("-> 0")).count();
	}

	/**
	 * True only when a row exists for the member, waybill and type and its read_time is above 0.
	 */
	private boolean readMarked(String memNo, String bno, String type) {
		Cursor c = SytDbHelper.getInstance(app).getReadableDatabase().query(SytDbHelper.TABLE_MESSAGE_READ,
				new String[] { "read_time" }, "mem_no = ? AND bno = ? AND type = ?", new String[] { memNo, bno, type }, null,
				null, null);
		try {
			return c.moveToFirst() && c.getLong(0) > 0;
		} finally {
			c.close();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
