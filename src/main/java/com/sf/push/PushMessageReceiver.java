/*
 * Handles broadcasts from a push service and branches on the intent action. A message is re-sent
 * as app broadcasts, and a registration reply has its JSON content parsed to store a device token.
 * A notification click opens a screen chosen by the notification's "type" extra. The static
 * sharedPrefs is reassigned to the "push_preferences" file before each write.
 */
package com.sf.push;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.sf.activity.CourierPhotoActivity;
import com.sf.activity.NoticeActivity;
import com.sf.activity.SfHomeMainActivity;

/**
 * 类名称：PushMessageReceiver 
 * 类名称：推送通知广播 类描述：recevice 推送消息 
 */
public class PushMessageReceiver extends BroadcastReceiver {

    AlertDialog.Builder builder;
    /**
     * Type value that both the message and click paths check. On a message it adds the
     * com.sf.intent.action.COD broadcast, and on a click it opens the home screen.
     */
    private static final String COD_CANCEL_MESSAGE = "4";

    /**
     * TAG:变量
     */
    public static final String TAG = PushMessageReceiver.class.getSimpleName();

    /**
     * CLass:SharedPreferences
     */
    public static SharedPreferences sharedPrefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, ">>> Receive intent: \r\n" + intent);

        if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.MESSAGE")) {
            String message = intent.getExtras().getString("message_string");

            Log.i(TAG, "onMessage: " + message);

            Log.e("debug", "push message " + message);

            //添加一个额外的逻辑来处理COD取消消息

            String noticeType = intent.getStringExtra("type");
            if (COD_CANCEL_MESSAGE.equals(noticeType)){

                // The same intent object is re-labelled and sent, so receivers get every extra of
                // the push. Its action is then overwritten again below, so the message center
                // broadcast goes out for every message, including type "4".
                intent.setAction("com.sf.intent.action.COD");
                context.sendBroadcast(intent);
            }

            intent.setAction("com.sf.intent.action.update.MessageCenter");
            context.sendBroadcast(intent);

        } else if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.RECEIVE")) {

            String method = intent.getStringExtra("method");
            int result = intent.getIntExtra("error_msg", 0);
            // The "content" extra holds the raw bytes of a JSON reply. They are decoded with the
            // platform default charset before Gson maps them to PushBean.
            String content = new String(intent.getByteArrayExtra("content"));
            Gson gson = new Gson();
            PushBean pushBean;
            try {
                pushBean = gson.fromJson(content, PushBean.class);
                sharedPrefs = context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsPrivateEditor = sharedPrefs.edit();
                // Dashes are stripped before storing, so "ab-12-cd" is saved as "ab12cd" under
                // USER_DEVICETOKEN. Any exception here, for example a null response_params, is
                // only printed, and the preference stays unchanged.
                prefsPrivateEditor.putString("USER_DEVICETOKEN", pushBean.getResponse_params().getUser_id().replaceAll("-", ""));
                prefsPrivateEditor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d(TAG, "onMessage: method : " + method);
            Log.d(TAG, "onMessage: result : " + result);
            Log.d(TAG, "onMessage: content : " + content);

        } else if (intent.getAction().equals(
                "com.baidu.android.pushservice.action.notification.CLICK")) {

            Log.d(TAG, "intent=" + intent.toUri(0));

            switchNoticeType(context, intent);
        }

    }

    /**
     * 处理不同类型的推送消息
     *
     * @param context
     * @param intent
     */
    private void switchNoticeType(Context context, Intent intent) {
        String type;
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity. The
        // title and content go to whichever activity is picked below.
        Intent aIntent = new Intent();
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String titele = intent.getStringExtra("notification_title");
        aIntent.putExtra("notification_title", titele);

        String noticeContent = intent.getStringExtra("notification_content");
        aIntent.putExtra("notification_content", noticeContent);

        type = intent.getStringExtra("type");

        // An empty or missing type only logs an error. A type matching no branch also starts
        // nothing.
        if (type == null || "".equals(type)) {
            Log.e("debug", "通知类型为空");
        } else if ("delivery".equals(type)) { //快递员
            aIntent.setClass(context, CourierPhotoActivity.class);
            String empCode = intent.getStringExtra("empcode");
            aIntent.putExtra("EMP_CODE", empCode);
            context.startActivity(aIntent);
        } else if ("store".equals(type)) { // 合作商
            aIntent.setClass(context, NoticeActivity.class);
            String userId = intent.getStringExtra("user_id");
            aIntent.putExtra("user_id", userId);
            String changeId = intent.getStringExtra("change_id");
            aIntent.putExtra("change_id", changeId);
            String deliveryId = intent.getStringExtra("delivery_id");
            aIntent.putExtra("delivery_id", deliveryId);

            // The three ids are both passed in the intent and saved in "push_preferences", so they
            // stay readable after the activity closes.
            sharedPrefs = context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsPrivateEditor = sharedPrefs.edit();
            prefsPrivateEditor.putString("USER_ID", userId);
            prefsPrivateEditor.putString("CHANGE_ID", changeId);
            prefsPrivateEditor.putString("DELIVERY_ID", deliveryId);
            prefsPrivateEditor.commit();

            context.startActivity(aIntent);
            Log.e("debug", "userId:" + userId);
            Log.e("debug", "changeId:" + changeId);
        } else if ("receive".equals(type)) { // 收件员回访
            // Like the "delivery" branch, this opens CourierPhotoActivity with EMP_CODE. The
            // "content" extra is only logged and is not forwarded.
            aIntent.setClass(context, CourierPhotoActivity.class);
            Log.e("debug", "receive type :" + type);
            String empCode = intent.getStringExtra("empcode");
            aIntent.putExtra("EMP_CODE", empCode);
            Log.e("debug", "receive empCode :" + empCode);
            String con = intent.getStringExtra("content");
            Log.e("debug", "receive content :" + con);

            aIntent.putExtra("EMP_CODE", empCode);
            context.startActivity(aIntent);
        } else if (COD_CANCEL_MESSAGE.equals(type)) {
            // Type "4" clicks open the home activity with only the title, the content and the
            // new-task flag.
            aIntent.setClass(context, SfHomeMainActivity.class);
            context.startActivity(aIntent);
        }

    }

}
