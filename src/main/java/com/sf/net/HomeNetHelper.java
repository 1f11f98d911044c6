/*
 * Loads home-page order and delivery data with a GET to the HOME_ORDER_DELIVERY path on the server
 * host, using a caller-supplied parameter map and a HomeParser(true). Results and both kinds of
 * network failure are forwarded to the HomeActivity held in home.
 */
package com.sf.net;

import com.sf.activity.HomeActivity;
import com.sf.parse.HomeParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.ErrorInfo;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class HomeNetHelper extends ConnectNetHelper {

	private HashMap<String, String> map;
	private HomeActivity home;

	public HomeNetHelper(HeaderInterface header, HomeActivity activity) {
		super(header, activity);
		this.home = activity;
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost()
				+ NetInterfaceHelper.HOME_ORDER_DELIVERY;

	}

	@Override
	public HashMap<String, String> initParameter() {
		return map;
	}

	@Override
	public void requestSuccess(Object object) {
		home.success((HomeParser) object);
	}

	@Override
	public void requestNetDataFail(ErrorInfo errorInfo) {
		super.requestNetDataFail(errorInfo);
		home.requestNetDataFail(errorInfo);
	}

	/**
	 * Wraps a bare error code in an ErrorInfo, so the activity receives a single failure type;
	 * unlike the ErrorInfo overload, this one does not call the base implementation.
	 */
	@Override
	public void requestNetDataFail(int errorCode) {
		home.requestNetDataFail(new ErrorInfo(errorCode));
	}

	@Override
	public Object initParser() {
		return new HomeParser(true);
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

}
