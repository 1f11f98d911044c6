/*
 * Requests order-page information from getOrderpageInfo.action on the API host and passes the
 * ObtainSenderInfoParser result to the FillOrdersActivity that created the helper. The parameters
 * are the map supplied through setMap, which must be set before the request.
 */
package com.sf.net;

import com.sf.activity.FillOrdersActivity;
import com.sf.parse.ObtainSenderInfoParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class ObtainSenderInfoNetHelper extends ConnectNetHelper {

	private FillOrdersActivity orderActivity;
	private HashMap<String, String> map;

	public ObtainSenderInfoNetHelper(HeaderInterface headers, FillOrdersActivity context) {
		super(headers, context);
		this.orderActivity = context;
	}

	@Override
	public String initServerUrl() {
		// Appended without a separator, so the API host must end with one.
		return new StringBuilder(String.valueOf(AppHelper.getApiHost())).append("getOrderpageInfo.action").toString();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Null until setMap is called; the map is kept by reference, not copied.
		return map;
	}

	@Override
	public void requestSuccess(Object obj) {
		orderActivity.obtainSendersuccess((ObtainSenderInfoParser)obj);
	}

	@Override
	public Object initParser() {
		return new ObtainSenderInfoParser();
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}
}
