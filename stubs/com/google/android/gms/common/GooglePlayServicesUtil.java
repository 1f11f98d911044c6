// Stand-in for the Google Play services base SDK, which is not served: reports whether the maps
// stand-in can be used.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	/** SUCCESS: the maps stand-in is compiled into the app, so it is always there. */
	public static int isGooglePlayServicesAvailable(Context context) {
		return context == null ? ConnectionResult.SERVICE_MISSING : ConnectionResult.SUCCESS;
	}
}
