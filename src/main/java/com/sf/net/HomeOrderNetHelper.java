/*
 * Requests an order change from changeOrder.action on the API host and passes the parsed
 * ResponseParser to the HomeOSActivity supplied at construction. The caller must call setMap
 * before the parameters are read.
 */
package com.sf.net;

import com.sf.activity.HomeOSActivity;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class HomeOrderNetHelper extends ConnectNetHelper {

	private HomeOSActivity home;
	private HashMap<String, String> map;

	public HomeOrderNetHelper(HeaderInterface headers, HomeOSActivity context) {
		super(headers, context);
		this.home = context;
	}

	@Override
	public String initServerUrl() {
		// The path is appended directly, so the API host must already end with a separator; a null
		// host becomes the text "null".
		return new StringBuilder(String.valueOf(AppHelper.getApiHost())).append("changeOrder.action").toString();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Gives back the stored map, or null if setMap was never called.
		return map;
	}

	@Override
	public void requestSuccess(Object obj) {
		home.orderSuccess((ResponseParser)obj);
	}

	@Override
	public Object initParser() {
		return new ResponseParser();
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

}
