// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which is not served: the SDK set-up (its app id) that a recognizer
// needs first.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility utility;

	private final Context context;
	private final String params;

	private SpeechUtility(Context context, String params) {
		this.context = context;
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility(context, params);
		}
		return utility;
	}

	public static synchronized SpeechUtility getUtility() {
		return utility;
	}

	/** The set-up string, for example "appid=...". */
	public String getParams() {
		return params;
	}

	public synchronized boolean destroy() {
		if (utility == this) {
			utility = null;
		}
		return true;
	}
}
