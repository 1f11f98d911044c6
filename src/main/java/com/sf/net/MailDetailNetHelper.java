/*
 * Fetches bill details from queryBillInfo.action on the API host and returns the MailDetailParser
 * result to the MailDetailActivity given at construction. The request parameters are exactly the
 * map passed to setMap, which has to be set before the request is made.
 */
package com.sf.net;

import com.sf.activity.MailDetailActivity;
import com.sf.parse.MailDetailParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class MailDetailNetHelper extends ConnectNetHelper {

	private MailDetailActivity mailDetail;
	private HashMap<String, String> map;

	public MailDetailNetHelper(HeaderInterface headers, MailDetailActivity context) {
		super(headers, context);
		this.mailDetail = context;
	}

	@Override
	public String initServerUrl() {
		// The host must end with a separator, because the path is appended without one.
		return new StringBuilder(String.valueOf(AppHelper.getApiHost())).append("queryBillInfo.action").toString();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Null until setMap is called; the map is stored by reference.
		return map;
	}

	@Override
	public void requestSuccess(Object obj) {
		mailDetail.success((MailDetailParser)obj);
	}

	@Override
	public Object initParser() {
		return new MailDetailParser();
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}
}
