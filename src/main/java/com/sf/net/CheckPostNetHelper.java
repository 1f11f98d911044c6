/*
 * Checks a postcode through validatePostcode.action for FillOrdersActivity. The caller supplies
 * the whole parameter map through setMap, and the parsed CheckPostParser is passed to the
 * activity's PostSuccess.
 */
package com.sf.net;

import com.sf.activity.FillOrdersActivity;
import com.sf.parse.CheckPostParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class CheckPostNetHelper extends ConnectNetHelper {
 /**
  * A typed reference to the order screen lets requestSuccess call PostSuccess without casting the
  * inherited activity.
  */
 private FillOrdersActivity orderactivity;
	public CheckPostNetHelper(HeaderInterface header, FillOrdersActivity activity) {
		super(header, activity);
		this.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.setParseType(ParserFactory.PARSE_TYPE_JSON);
		this.orderactivity = activity;
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "validatePostcode.action";
	}
   private HashMap<String, String>map ;
	@Override
	public HashMap<String, String> initParameter() {
		// Returns the map given to setMap as it is, or null if setMap was never called, so setMap
		// must come before the request.
		return map;
	}

	@Override
	public void requestSuccess(Object obj) {
		orderactivity.PostSuccess((CheckPostParser) obj);
	}

	@Override
	public Object initParser() {
		return new CheckPostParser();
	}
	public void setMap(HashMap<String, String> map){
		this.map = map;
	}
}
