package com.sf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sf.tools.CleanDataManager;

/**
 * 应用升级完成后收到广播，清理缓存并标记消息中心需要更新
 */
public class ClearDataBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // The data string has the form "package:<name>". substring(8) drops the "package:" prefix,
        // so only a replacement of this app's own package passes (as does MY_PACKAGE_REPLACED, all
        // that a phone still delivers to this manifest receiver of an app targeting 26+).
        if ("android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction()) || intent.getAction().equals("android.intent.action.PACKAGE_REPLACED") && intent.getDataString().substring(8).equals("com.sf.activity")) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Cleanup runs off the main thread, so onReceive returns quickly. The flag
                    // below is committed without waiting for the cleanup to finish.
                    CleanDataManager.cleanAppAllCache(context);
                }
            }).start();
            SharedPreferences preferences = context.getSharedPreferences("current_lang", Context.MODE_PRIVATE);
            preferences.edit().putBoolean("update_message_center", true).commit();
        }
    }

}
