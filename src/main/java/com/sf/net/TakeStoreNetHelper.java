/*
 * Sends a POST to the store pickup waybill URL and parses the JSON reply with a StoreParser.
 * Parameters are whatever map the caller last gave setParameter; without that call initParameter
 * returns an empty map.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.parse.StoreParser;
import com.sf.tools.NetInterfaceHelper;
import com.sf.tools.WidgetNetHelp;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 取货扫菜助手
 *
 */
public class TakeStoreNetHelper extends WidgetNetHelp{
	
	private HashMap<String,String> parameter = new HashMap<String, String>();
	
	public TakeStoreNetHelper(HashMap<String, String> headers,Activity activity) {
		super(headers,activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}
	
	public void setParameter(HashMap<String, String> parameter) {
		// Replaces the map outright rather than merging, so keys from an earlier map are not kept.
		this.parameter = parameter;
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + NetInterfaceHelper.TAKE_STORE_WAYBILL_URL;
	}

	@Override
	public Object initParser() {
		return new StoreParser();
	}

	@Override
	public HashMap<String, String> initParameter() {
		return parameter;
	}
	@Override
	public void requestSuccess(Object obj) {	
	}
}
