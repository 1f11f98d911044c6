/*
 * Requests an order change from changeOrder.action on the API host and hands the parsed
 * ResponseParser to the HomeOSActivity given at construction. The caller must call setMap before
 * the request reads its parameters.
 */
package com.sf.net;

import com.sf.activity.HomeOSActivity;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class HomeOSOrderNetHelper extends ConnectNetHelper {

	private HomeOSActivity home;
	private HashMap<String, String> map;

	public HomeOSOrderNetHelper(HeaderInterface headers, HomeOSActivity context) {
		super(headers, context);
		this.home = context;
	}

	@Override
	public String initServerUrl() {
		return new StringBuilder(String.valueOf(AppHelper.getApiHost())).append("changeOrder.action").toString();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Returns null until setMap has been called; the caller's map is kept by reference, so
		// later edits to it are sent too.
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
