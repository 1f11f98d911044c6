/*
 * Fetches bill details from queryBillInfoV2_2.action on the API host and routes the
 * MailDetailParser result to one of two screens. The integer type chosen at construction selects
 * the screen.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.MailDetailNoticeActivityOS;
import com.sf.activity.NoticeActivity;
import com.sf.parse.MailDetailParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class MailDetailNoticeNetHelperOS extends ConnectNetHelper {

	private HashMap<String, String> map;
	private Activity activity;
	/**
	 * 0 sends results to MailDetailNoticeActivityOS and 1 sends them to NoticeActivity; the
	 * activity passed in must match, or the cast in requestSuccess throws ClassCastException.
	 */
	private int type;

	public MailDetailNoticeNetHelperOS(HeaderInterface headers, Activity activity, int type) {
		super(headers, activity);
		this.activity = activity;
		this.type = type;
	}

	@Override
	public String initServerUrl() {
		return new StringBuilder(String.valueOf(AppHelper.getApiHost())).append("queryBillInfoV2_2.action").toString();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Null until setMap has been called.
		return map;
	}

	@Override
	public void requestSuccess(Object obj) {
		switch (type) {
		case 0:
			((MailDetailNoticeActivityOS)activity).success((MailDetailParser)obj);
			break;
		case 1:
			((NoticeActivity)activity).success((MailDetailParser)obj);
			break;
		// Any other type value drops the parsed result and notifies nobody.
		default:
			break;
		}
	}

	@Override
	public Object initParser() {
		return new MailDetailParser();
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}
}
