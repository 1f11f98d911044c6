package com.britenix.android.net;

import android.app.Activity;

import java.util.HashMap;

/**
 * Builds the HTTP headers a ConnectNetHelper sends.
 */
public interface HeaderInterface {

	HashMap<String, String> initHeader(Activity activity);
}
