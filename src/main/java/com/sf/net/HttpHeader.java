/*
 * Fills one shared map with the request headers, from either an Activity or a plain Context:
 * region, language, screen size, platform, device id, app and protocol version, model, carrier and
 * the session cookie. A single lazily created instance holds that map, and each initHeader call
 * overwrites the same keys and returns the same map object. Callers therefore share it and always
 * see the values from the most recent call.
 */
package com.sf.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sf.tools.AppHelper;
import com.sf.tools.DeviceHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.tools.Log;

import java.util.HashMap;

public final class HttpHeader implements HeaderInterface {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static HttpHeader instance = null;

	/**
	 * Reused across calls instead of being rebuilt, so a map returned earlier changes whenever
	 * headers are built again.
	 */
	protected HashMap<String, String> headers = new HashMap<String, String>();

	private HttpHeader() {
	}

	/**
	 * synchronized makes the null check and the creation one step, so concurrent first calls still
	 * produce a single instance.
	 */
	public synchronized static HttpHeader getInstance() {
		if (instance == null) {
			instance = new HttpHeader();
		}
		return instance;
	}

	@Override
	public HashMap<String, String> initHeader(Activity activity) {
		headers.put("region_code", LocaleHelper.getSFLocale(activity).toString());
		headers.put("language_code", LocaleHelper.getSFLang(activity).toString());
		Log.i("language_code=====", LocaleHelper.getSFLocale(activity).toString()+","+LocaleHelper.getSFLang(activity).toString());
		headers.put("screen_size", DeviceHelper.getScreenSize(activity));
		headers.put("platform", AppHelper.getPlatform());
		headers.put("udid", DeviceHelper.getDeviceId(activity));
		headers.put("client_ver", AppHelper.getVersionName(activity) + "");
		headers.put("protocol_ver", AppHelper.getAPIVersion());
		headers.put("model", DeviceHelper.getModel());
		// Always sent with an empty value.
		headers.put("carrier", "");
		String sessionid = LoginUserHelper.getSessionid(activity);
		if (!TextUtils.isEmpty(sessionid)) {
			headers.put("Cookie", sessionid);
		} else {
			// HashMap keeps the key with a null value, so a cookie from an earlier session is
			// replaced instead of being left in the shared map.
			headers.put("Cookie", null);
		}
		return headers;
	}

	/**
	 * Overload for a non-Activity Context. When the argument's static type is Activity, Java picks
	 * the version above at compile time. This version fixes screen_size at "480x854" instead of
	 * asking the device.
	 */
	public HashMap<String, String> initHeader(Context context) {
		headers.put("region_code", LocaleHelper.getSFLocale(context).toString());
		headers.put("language_code", LocaleHelper.getSFLang(context).toString());

		Log.i("language_code=====", LocaleHelper.getSFLang(context).toString());
		headers.put("screen_size", "480x854");
		headers.put("platform", AppHelper.getPlatform());
		headers.put("udid", DeviceHelper.getDeviceId(context));
		headers.put("client_ver", AppHelper.getVersionName(context) + "");
		headers.put("protocol_ver", AppHelper.getAPIVersion());
		headers.put("model", DeviceHelper.getModel());
		headers.put("carrier", "");
		String sessionid = LoginUserHelper.getSessionid(context);
		if (!TextUtils.isEmpty(sessionid)) {
			headers.put("Cookie", sessionid);
		} else {
			headers.put("Cookie", null);
		}
		return headers;
	}

}
