/*
 * Posts a caller-built map to order/order/neworder on the NetInterfaceHelper server host, not on
 * the API host that the other order helpers use, and parses the reply with a FillOrderToolParser.
 * POST is set explicitly, while the parse type is left to the base class. Network failures are
 * forwarded to the FillOrdersActivity held in orderActivity.
 */
package com.sf.net;

import com.sf.activity.FillOrdersActivity;
import com.sf.parse.FillOrderToolParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.ErrorInfo;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class FillOrderToolNetHelper extends ConnectNetHelper {

	private HashMap<String, String> map;
	private FillOrdersActivity orderActivity;

	public FillOrderToolNetHelper(HeaderInterface header,
			FillOrdersActivity activity) {
		super(header, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		this.orderActivity = activity;
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + "order/order/neworder";

	}

	@Override
	public HashMap<String, String> initParameter() {

		return map;
	}

	@Override
	public void requestSuccess(Object object) {

	}

	@Override
	public Object initParser() {
		return new FillOrderToolParser();
	}

	/**
	 * Stored by reference; until this is called, initParameter returns null.
	 */
	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	@Override
	public void requestNetDataFail(ErrorInfo errorInfo) {
		orderActivity.netFail();
	}

}
