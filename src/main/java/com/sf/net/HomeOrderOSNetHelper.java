/*
 * Requests an order change from changeOrder.action on the API host and returns the parsed
 * ResponseParser to the HomeActivity passed to the constructor. Parameters come only from the map
 * given to setMap, which must be set before the request runs.
 */
package com.sf.net;

import com.sf.activity.HomeActivity;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class HomeOrderOSNetHelper extends ConnectNetHelper {

	private HomeActivity home;
	private HashMap<String, String> map;

	public HomeOrderOSNetHelper(HeaderInterface headers, HomeActivity context) {
		super(headers, context);
		this.home = context;
	}

	@Override
	public String initServerUrl() {
		// String.valueOf turns a null host into "null", and no separator is added before the path.
		return new StringBuilder(String.valueOf(AppHelper.getApiHost())).append("changeOrder.action").toString();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// The caller's map is kept by reference, not copied, so later changes to it are what gets
		// sent.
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
