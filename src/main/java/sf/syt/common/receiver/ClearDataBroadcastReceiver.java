package sf.syt.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import sf.syt.common.util.tools.Logger;

public class ClearDataBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {  
        Logger.getInstance().info("PACKAGE_REPLACED广播----执行");
        // The data string has the form "package:<name>", and "package:" is 8 characters, so
        // substring(8) leaves the bare package name. Only a replacement of this app's own package
        // (or MY_PACKAGE_REPLACED, which a phone still delivers to the manifest receiver of an app
        // targeting 26+ where PACKAGE_REPLACED no longer arrives) triggers the cleanup.
        if ("android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction()) || intent.getAction().equals("android.intent.action.PACKAGE_REPLACED") && intent.getDataString().substring(8).equals("com.sf.activity")) {
        	new Thread(new DataClearTask(this,context)).start();//运行后台任务
            SharedPreferences preferences=context.getSharedPreferences("guideFirstIn", Context.MODE_PRIVATE);
            Editor editor=preferences.edit();
            // Resets the guide flag so the guide shows again after the update.
            editor.putBoolean("isFirstIn", true).commit();
        } 
    }
}
