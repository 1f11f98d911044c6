/*
 * Sends the push service's broadcasts to the app and checks what its receiver does with each. A
 * bind answer stores the device token, and a pushed message makes the message centre ask the
 * server again. Tapped notifications open the courier screen or the store-change notice, which
 * then load their data from the stub server. Setup signs in a fresh member before each test, and
 * the helpers deliver a broadcast, count message requests in the server log and find a started
 * screen.
 */
package com.sf.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.open;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.CourierPhotoActivity;
import com.sf.activity.HomeActivity;
import com.sf.activity.NoticeActivity;
import com.sf.activity.OlderApp;
import com.sf.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppBackend;
import testsupport.WithOlderBackend;

/** The push receiver: the bind answer, a pushed message, and the notifications it opens screens for. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest extends WithOlderBackend {
	private static final String MOBILE = "13800138099";
	private String userId;

	@Before
	public void setUp() {
		OlderApp.region(context, "CN", "zh_CN");
		userId = OlderApp.signedInMember(server, context, MOBILE);
	}

	private void push(Intent intent) {
		// Limits the broadcast to this app's package; idling the main looper runs the delivery
		// before the test reads its effects.
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
		ShadowLooper.idleMainLooper();
	}

	/** How often the message centre was asked for messages. */
	private long asked() {
		// The trailing space matches only that exact path, not longer paths that start with it.
		return server.log().stream().filter(l -> l.contains("storeorder/message ")).count();
	}

	private Intent started(Class<?> screen) {
		Intent intent;
		// Each call takes one queued start, so screens started before the wanted one are skipped
		// and dropped.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (screen.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError("no " + screen.getSimpleName() + " started");
	}

	@Test
	public void theBindAnswerKeepsTheDeviceTokenAndAMessageRefreshesTheMessageCentre() {
		push(new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind")
				.putExtra("content", "{\"response_params\":{\"user_id\":\"9001-4427-31\",\"channel_id\":\"88\"}}".getBytes()));
		SharedPreferences push = context.getSharedPreferences("push_preferences", 0);
		// The stored token is the bind answer's user_id with its dashes removed.
		assertEquals("9001442731", push.getString("USER_DEVICETOKEN", null));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The home screen asks the message centre on opening; the wait holds until it has.
		AppBackend.await(() -> asked() > 0);
		// Lets the home screen's pending work settle, so the count taken next includes every
		// request it makes by itself and only the pushed message can raise it.
		ShadowLooper.idleMainLooper();
		long before = asked();
		push(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", "new"));
		AppBackend.await(() -> asked() > before);
	}

	@Test
	public void tappedNotificationsOpenTheCourierAndThePickUpNotice() {
		push(new Intent("com.baidu.android.pushservice.action.notification.CLICK").putExtra("type", "delivery")
				.putExtra("empcode", "E75501"));
		// A delivery notification opens the courier screen for the given employee code.
		CourierPhotoActivity courier = open(started(CourierPhotoActivity.class));
		TextView name = (TextView) courier.findViewById(R.id.courier_name);
		// The courier name arrives asynchronously, hence the wait.
		AppBackend.await(() -> "Li Wei".equals(name.getText().toString()));

		String waybill = OlderApp.order(server, userId, "Zheng Shi")[1];
		push(new Intent("com.baidu.android.pushservice.action.notification.CLICK").putExtra("type", "store")
				.putExtra("user_id", userId).putExtra("change_id", "C" + waybill).putExtra("delivery_id", waybill));
		// The store notification keeps its change id in the push preferences.
		assertEquals("C" + waybill, context.getSharedPreferences("push_preferences", 0).getString("CHANGE_ID", null));
		NoticeActivity notice = open(started(NoticeActivity.class));
		// The notice screen asks the server about changing the store for this waybill.
		AppBackend.await(() -> server.log().stream().anyMatch(l -> l.contains("isModifyStore") && l.contains(waybill)));
		assertTrue(((TextView) notice.findViewById(R.id.notice_delivery_id)).getText().toString().contains(waybill));
		// the stores near the parcel's destination (Beijing) to change to
		ListView stores = (ListView) notice.findViewById(R.id.notice_store_list);
		// The adapter is unset until the stores load, so the check tests for null before counting;
		// two stores are expected.
		AppBackend.await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 2);
	}
}
