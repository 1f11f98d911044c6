/*
 * Fetches home-page data for the OS home screen from findHomepageInfoV2_4.action on the API host,
 * with parameters supplied by the caller through setMap and a HomeOSParser for the reply. The HTTP
 * method and parse type are left at the base class defaults, and a successful result goes straight
 * to the HomeOSActivity kept in home.
 */
package com.sf.net;

import com.sf.activity.HomeOSActivity;
import com.sf.parse.HomeOSParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class HomeOSNetHelper extends ConnectNetHelper {

	private HashMap<String, String> map;
	private HomeOSActivity home;

	public HomeOSNetHelper(HeaderInterface header, HomeOSActivity activity) {
		super(header, activity);
		this.home = activity;
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "findHomepageInfoV2_4.action";

	}

	@Override
	public HashMap<String, String> initParameter() {
		return map;
	}

	@Override
	public void requestSuccess(Object object) {
		home.success((HomeOSParser) object);

	}

	@Override
	public Object initParser() {
		return new HomeOSParser();
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}
}
