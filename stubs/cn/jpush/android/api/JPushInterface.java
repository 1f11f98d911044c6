// Stand-in for the JPush Android client SDK (cn.jpush.android.api), which is not served: registers
// the app (a registration id derived from the device and the app) and hands the messages and
// notifications a run sends to the app's receivers as the push client's broadcasts.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every broadcast goes to the app's own package, so the receivers the manifest declares for these
 * actions get it. init() broadcasts ACTION_REGISTRATION_ID. A run pushes with
 * {@link #sendMessage(Context, String, String, String)} (a custom message) and
 * {@link #sendNotification(Context, String, String, String)} (a notification, shown in the status
 * bar; tapping it, or {@link #openNotification(Context, int)}, broadcasts ACTION_NOTIFICATION_OPENED).
 */
public final class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_APP_KEY = "cn.jpush.android.APPKEY";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static final String CHANNEL_ID = "jpush_standin";
	private static final String ACTION_TAPPED = "cn.jpush.android.intent.standin.NOTIFICATION_TAPPED";

	private static boolean debugMode;
	private static boolean stopped;
	private static int nextNotificationId = 1;
	private static long nextMessageId = 1;
	private static String registrationId;
	private static boolean tapReceiverRegistered;
	private static final Map<Integer, Bundle> SHOWN = new HashMap<Integer, Bundle>();
	private static final List<String> REPORTED_OPENED = new ArrayList<String>();

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** Registers the app: broadcasts ACTION_REGISTRATION_ID with EXTRA_REGISTRATION_ID. */
	public static void init(Context context) {
		Context app = appContext(context);
		stopped = false;
		registerTapReceiver(app);
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(app));
		send(app, intent);
	}

	/** Derived from the device id and the package name, so it stays the same for a device. */
	public static synchronized String getRegistrationID(Context context) {
		if (registrationId == null) {
			Context app = appContext(context);
			String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
			registrationId = hex((device == null ? "" : device) + "/" + app.getPackageName()).substring(0, 19);
		}
		return registrationId;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	/** Records that the notification with the message id was opened. */
	public static synchronized void reportNotificationOpened(Context context, String msgId) {
		if (msgId != null) {
			REPORTED_OPENED.add(msgId);
		}
	}

	/** Message ids reported through reportNotificationOpened, oldest first. */
	public static synchronized List<String> getReportedOpenedMessages() {
		return new ArrayList<String>(REPORTED_OPENED);
	}

	/**
	 * A run pushes a custom message: broadcast as ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE,
	 * EXTRA_TITLE, EXTRA_EXTRA (a JSON object text) and EXTRA_MSG_ID. Returns the message id.
	 */
	public static String sendMessage(Context context, String title, String message, String extrasJson) {
		if (stopped) {
			return null;
		}
		String msgId = newMessageId();
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extrasJson);
		intent.putExtra(EXTRA_MSG_ID, msgId);
		send(appContext(context), intent);
		return msgId;
	}

	/**
	 * A run pushes a notification: it is shown in the status bar and broadcast as
	 * ACTION_NOTIFICATION_RECEIVED with EXTRA_NOTIFICATION_ID, EXTRA_NOTIFICATION_TITLE, EXTRA_ALERT,
	 * EXTRA_EXTRA (a JSON object text, for example {"type":"000"}) and EXTRA_MSG_ID. Returns the
	 * notification id, or 0 while push is stopped.
	 */
	public static int sendNotification(Context context, String title, String alert, String extrasJson) {
		if (stopped) {
			return 0;
		}
		Context app = appContext(context);
		registerTapReceiver(app);
		int id;
		synchronized (JPushInterface.class) {
			id = nextNotificationId++;
		}
		Bundle extras = new Bundle();
		extras.putInt(EXTRA_NOTIFICATION_ID, id);
		extras.putString(EXTRA_NOTIFICATION_TITLE, title);
		extras.putString(EXTRA_ALERT, alert);
		extras.putString(EXTRA_EXTRA, extrasJson);
		extras.putString(EXTRA_MSG_ID, newMessageId());
		synchronized (JPushInterface.class) {
			SHOWN.put(id, extras);
		}
		show(app, id, title, alert);
		Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
		intent.putExtras(extras);
		send(app, intent);
		return id;
	}

	/**
	 * The user taps the shown notification: it is removed and ACTION_NOTIFICATION_OPENED is
	 * broadcast with the notification's extras. Returns false for an unknown id.
	 */
	public static boolean openNotification(Context context, int notificationId) {
		Bundle extras;
		synchronized (JPushInterface.class) {
			extras = SHOWN.remove(notificationId);
		}
		if (extras == null) {
			return false;
		}
		Context app = appContext(context);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(CHANNEL_ID, notificationId);
		}
		Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
		intent.putExtras(extras);
		send(app, intent);
		return true;
	}

	/** Ids of the notifications shown and not yet opened. */
	public static synchronized List<Integer> getShownNotificationIds() {
		return new ArrayList<Integer>(SHOWN.keySet());
	}

	private static void show(Context app, int id, String title, String alert) {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(app, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(app);
		}
		Intent tap = new Intent(ACTION_TAPPED).setPackage(app.getPackageName()).putExtra(EXTRA_NOTIFICATION_ID, id);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		int icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
		builder.setSmallIcon(icon).setContentTitle(title).setContentText(alert).setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(app, id, tap, flags));
		manager.notify(CHANNEL_ID, id, builder.build());
	}

	private static synchronized void registerTapReceiver(Context app) {
		if (tapReceiverRegistered) {
			return;
		}
		tapReceiverRegistered = true;
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				openNotification(context, intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0));
			}
		};
		IntentFilter filter = new IntentFilter(ACTION_TAPPED);
		if (Build.VERSION.SDK_INT >= 33) {
			app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			app.registerReceiver(receiver, filter);
		}
	}

	private static synchronized String newMessageId() {
		return Long.toString(System.currentTimeMillis()) + (nextMessageId++);
	}

	private static void send(Context app, Intent intent) {
		intent.setPackage(app.getPackageName());
		app.sendBroadcast(intent);
	}

	private static Context appContext(Context context) {
		return context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private static String hex(String seed) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
