/*
 * Requests the store's receiver list with an HTTP GET and reads the JSON reply through a
 * StoreRecevicerListParser. Its query parameters are the map set by setMap, which initParameter
 * returns as is.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.HomeActivity;
import com.sf.parse.StoreRecevicerListParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class StoreRecevicerListNetHelper extends ConnectNetHelper {

	/**
	 * Null until setMap runs.
	 */
	private HashMap<String, String> map;

	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	private HomeActivity orderListActivity;
	private boolean flag;

	public StoreRecevicerListNetHelper(HeaderInterface headers, Activity activity, boolean flag) {

		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
		// The constructor accepts any Activity but casts it to HomeActivity, so passing any other
		// kind of screen throws ClassCastException at construction.
		orderListActivity = (HomeActivity)activity;
		this.flag = flag;
	}

	@Override
	public HashMap<String, String> initParameter() {
		return map;
	}

	@Override
	public Object initParser() {
		return  new StoreRecevicerListParser();
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost()
				+ NetInterfaceHelper.STORE_RECEVICE_URL;
	}

	@Override
	public void requestSuccess(Object obj) {
	}

}
