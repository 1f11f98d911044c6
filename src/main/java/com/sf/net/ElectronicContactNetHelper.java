/*
 * Issues a POST with JSON parsing to beforeAddWaybill.action on the API host, always with the same
 * fixed parameters. The helper has no setters: every request carries cityCode and cityName as
 * empty strings and type "2".
 */
package com.sf.net;

import android.app.Activity;

import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class ElectronicContactNetHelper extends ConnectNetHelper {

	public ElectronicContactNetHelper(HeaderInterface header, Activity activity) {
		super(header, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public String initServerUrl() {
		return  AppHelper.getApiHost() + "beforeAddWaybill.action";
	}

	@Override
	public void requestSuccess(Object object) {
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Constants are written on each call, so repeated calls leave the map's contents the same.
		parameter.put("cityCode", "");
		parameter.put("cityName", "");
		parameter.put("type", "2");
		return parameter;
	}

	private HashMap<String, String> parameter = new HashMap<String, String>();

	@Override
	public Object initParser() {
		return null;
	}

}
