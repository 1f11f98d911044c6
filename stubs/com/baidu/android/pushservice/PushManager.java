// Stand-in for the Baidu Cloud Push Android SDK (com.baidu.android.pushservice), which is not served:
// binds the app (answering with a user id derived from the device and the app) through the push
// service's broadcast.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * All broadcasts go to the app's own package (so its manifest receivers and any registered
 * receivers get them).
 */
public final class PushManager {

	private static boolean working;

	private PushManager() {
	}

	/**
	 * Binds: broadcasts ACTION_RECEIVE with method "method_bind", error 0 and as content the JSON
	 * {"request_id":..,"response_params":{"appid":..,"channel_id":..,"user_id":..}}.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		working = true;
		String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		String seed = (device == null ? "" : device) + "/" + app.getPackageName() + "/" + (apiKey == null ? "" : apiKey);
		String userId = digest("user:" + seed, 18);
		String channelId = digest("channel:" + seed, 19);
		String content;
		try {
			JSONObject params = new JSONObject();
			params.put("appid", apiKey == null ? "" : apiKey);
			params.put("channel_id", channelId);
			params.put("user_id", userId);
			JSONObject root = new JSONObject();
			root.put("request_id", Long.toString(System.currentTimeMillis()));
			root.put("response_params", params);
			content = root.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, PushConstants.ERROR_SUCCESS);
		intent.putExtra(PushConstants.EXTRA_CONTENT, content.getBytes(Charset.forName("UTF-8")));
		send(app, intent);
	}

	private static void send(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** A decimal id of the given length derived from the seed. */
	private static String digest(String seed, int length) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; sb.length() < length; i = (i + 1) % hash.length) {
				sb.append((hash[i] & 0xff) % 10);
			}
			if (sb.charAt(0) == '0') {
				sb.setCharAt(0, '1');
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
