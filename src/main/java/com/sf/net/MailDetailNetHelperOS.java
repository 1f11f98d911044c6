/*
 * Fetches bill details from queryBillInfoV2_2.action on the API host and passes the
 * MailDetailParser result to the MailDetailActivityOS supplied at construction. Parameters are
 * taken only from the map given to setMap, so setMap must come first.
 */
package com.sf.net;

import com.sf.activity.MailDetailActivityOS;
import com.sf.parse.MailDetailParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class MailDetailNetHelperOS extends ConnectNetHelper {

	private MailDetailActivityOS mailDetail;
	private HashMap<String, String> map;

	public MailDetailNetHelperOS(HeaderInterface headers, MailDetailActivityOS context) {
		super(headers, context);
		this.mailDetail = context;
	}

	@Override
	public String initServerUrl() {
		// Appended directly to the host, so the host string must already end with a separator.
		return new StringBuilder(String.valueOf(AppHelper.getApiHost())).append("queryBillInfoV2_2.action").toString();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Returns the caller's map itself, or null before setMap.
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
