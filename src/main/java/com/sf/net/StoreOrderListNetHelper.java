/*
 * Requests the store's unfinished-order list with an HTTP GET and parses the JSON reply with a
 * StoreUnfinshOrderParser. Callers fill the query through setMap before the request runs, since
 * initParameter hands back that same map rather than a copy.
 */
package com.sf.net;

import com.sf.activity.HomeActivity;
import com.sf.parse.StoreUnfinshOrderParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class StoreOrderListNetHelper extends ConnectNetHelper {

	/**
	 * Query parameters for the request; null until setMap is called, and initParameter returns
	 * whatever is stored here.
	 */
	private HashMap<String, String> map;

	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	private HomeActivity orderListActivity;
	private boolean fl;

	public StoreOrderListNetHelper(HeaderInterface headers,
			HomeActivity activity, boolean fl) {

		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
		orderListActivity = activity;
		this.fl = fl;
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost()
				+ NetInterfaceHelper.STORE_UNFINSH_ORDER;
	}

	@Override
	public HashMap<String, String> initParameter() {
		return map;
	}

	@Override
	public void requestSuccess(Object obj) {
	}

	@Override
	public Object initParser() {
		return new StoreUnfinshOrderParser();
	}

}
