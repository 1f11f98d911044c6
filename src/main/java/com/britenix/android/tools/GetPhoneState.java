/*
 * Checks connectivity before network work; HttpConnector.sendRequest calls it before every
 * request.
 */
package com.britenix.android.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class GetPhoneState {

	private GetPhoneState() {
	}

	/**
	 * True when the active network is connected (or connecting).
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, and that counts as
		// unavailable.
		return info != null && info.isConnectedOrConnecting();
	}
}
