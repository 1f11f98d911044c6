/*
 * Fetches courier photo data with a GET to the COURIER_PHOTO path, using a parameter map that the
 * caller sets through setMap. The reply is parsed by CourierParser. The type given to the
 * constructor decides which callback receives it.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.CourierPhotoActivity;
import com.sf.parse.CourierParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class CourierNoticeNetHelper extends ConnectNetHelper {
	private int type;
	/**
	 * A separate reference to the constructor's activity that requestSuccess casts to the target
	 * screen.
	 */
	private Activity activity;

	public CourierNoticeNetHelper(HeaderInterface header, Activity activity, int type) {
		super(header, activity);
		this.activity = activity;
		this.type = type;
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		this.setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + NetInterfaceHelper.COURIER_PHOTO;
	}

	private HashMap<String, String> map;

	@Override
	public HashMap<String, String> initParameter() {
		// Returns the map from setMap without change, so it must be set before the request.
		return map;
	}

	@Override
	public void requestSuccess(Object obj) {
		// Only type 0 has a handler, and it casts the activity to CourierPhotoActivity. Any other
		// type leaves the reply unused.
		switch (type) {
		case 0:
			((CourierPhotoActivity) activity).success((CourierParser) obj);
			break;
		}

	}

	@Override
	public Object initParser() {
		return new CourierParser();
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}
}
