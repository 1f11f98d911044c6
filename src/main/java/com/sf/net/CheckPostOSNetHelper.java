/*
 * Checks a postcode through validatePostcode.action for FillOrdersOSActivity. The request is a
 * POST whose parameters are exactly the map the caller passed to setMap. The parsed
 * CheckPostParser goes to the screen's PostSuccess.
 */
package com.sf.net;

import com.sf.activity.FillOrdersOSActivity;
import com.sf.parse.CheckPostParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class CheckPostOSNetHelper extends ConnectNetHelper {
 /**
  * Holding the screen as FillOrdersOSActivity ties this helper to that one activity and avoids a
  * cast in the callback.
  */
 private FillOrdersOSActivity orderactivity;
	public CheckPostOSNetHelper(HeaderInterface header, FillOrdersOSActivity activity) {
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
		// No parameters are built here. The caller's map is sent as it is, and it is null until
		// setMap is called.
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
