/*
 * Checks the server for new delivery updates and posts one notification for each delivery
 * returned. Each handled intent triggers one request, but only while the "push" switch is on and
 * the current hour lies inside the saved window. run sends the device id through
 * DeliveryPushNetHelper in a blocking NetworkingHelper call. It then picks the Chinese or the
 * other-language detail screen using LocaleHelper. The list index serves as both the notification
 * id and the PendingIntent request code, so deliveries in one response get separate notifications.
 * Indexes restart at 0 for each response, so a later check replaces the earlier notifications.
 */
package com.sf.activity;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.format.Time;

import com.sf.bean.Router;
import com.sf.net.DeliveryPushNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.DeliveryPushParser;
import com.sf.tools.DeviceHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.NetworkingHelper;

import java.util.ArrayList;
import java.util.List;

public class PushService extends IntentService implements Runnable {

	/**
	 * Re-read on every handled intent, so changes to the switch or the time window apply to the
	 * next check.
	 */
	private SharedPreferences pushSpf;
	private NotificationManager notificationManager;

	public PushService() {
		super("PushService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		pushSpf = getSharedPreferences("push", Context.MODE_PRIVATE);
		Time t = new Time();
		t.setToNow();
		// Time.hour runs from 0 to 23, and both ends of the window are inclusive; the defaults of
		// 0 and 24 allow every hour. For example, with start 8 and end 20, 20:45 passes (hour 20)
		// but 21:10 does not.
		int hour = t.hour;
		// 只在开关打开且处于设置的时间段内时检查推送
		if (pushSpf.getBoolean("pushSwitcher", true) && hour >= pushSpf.getInt("start", 0) && hour <= pushSpf.getInt("end", 24)) {
			// The request runs on the IntentService worker thread; the service stops itself
			// once all queued intents are handled.
			run();
		}
	}

	@Override
	public void run() {
		// 向服务器发送数据，检查是否有新的投递信息
		DeliveryPushNetHelper dpnh = new DeliveryPushNetHelper();
		dpnh.setDeviceToken(DeviceHelper.getDeviceId(getApplicationContext()));

		// The blocking call is made directly on the IntentService worker thread.
		DeliveryPushParser parser = (DeliveryPushParser) NetworkingHelper.execute(HttpHeader.getInstance().initHeader(getApplicationContext()), dpnh, new DeliveryPushParser());

		// A null response skips all notifications.
		if (parser.getResponse() != null && parser.getResponse().isSuccess()) {
			List<DeliveryPushParser.Result.Delivery> ds = parser.getResult().getDeliverys();
			// 如果有新的投递信息
			if (ds != null && ds.size() > 0) {
				int size = ds.size();
				for (int index = 0; index < size; index++) {
					// 获取当前系统语言判断发送的信息
					// 中文
					if ("CN".equals(LocaleHelper.getSFLocale(PushService.this).toString())) {
						Intent i = new Intent(getApplicationContext(), MailDetailActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("delivery", ds.get(index).toHomeDelivery());
						notifyMsg(i, ds.get(index), index);
					}
					// 除中文之外的语言
					else {
						Intent i = new Intent(getApplicationContext(), MailDetailActivityOS.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("delivery", ds.get(index).toHomeOSDelivery());
						notifyMsg(i, ds.get(index), index);
					}
				}
			}
		}
	}

	/**
	 * A delivery with no router or no status message is skipped without any notification. Any
	 * exception is printed and swallowed, so one bad delivery does not stop the loop in run.
	 */
	private void notifyMsg(Intent intent, DeliveryPushParser.Result.Delivery d, int notifyId) {
		try {
			if (d != null && d.getRouter() != null && d.getStatusMessage() != null) {
				String router = "";
				// The router text is used only when the value is a Router; otherwise the
				// notification body stays empty.
				if (d.getRouter() instanceof Router) {
					router = d.getRouter().toString();
				}
				NotificationManager mgr = getNotificationManager();
				// 新建一个Notification(图标, 状态栏消息, 时间)
				Notification note = new Notification(R.drawable.ic_launcher, d.getStatusMessage(), System.currentTimeMillis());
				// 指定默认消息体显示内容（标题，内容，点击后的Intent)
				PendingIntent i = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_IMMUTABLE);
				// The status message is parsed as HTML for the title, and the router text becomes
				// the body.
				note.setLatestEventInfo(this, Html.fromHtml(d.getStatusMessage()), router, i);
				// 声音
				note.defaults = Notification.DEFAULT_SOUND;
				// 使用Notification的FLAG_AUTO_CANCEL属性可以让消息被读取以后自己主动消失。
				note.flags |= Notification.FLAG_AUTO_CANCEL;
				// 传递一个ID值
				mgr.notify(notifyId, note);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The manager is looked up once and cached for later notifications from the same service
	 * instance.
	 */
	private NotificationManager getNotificationManager() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}
}
