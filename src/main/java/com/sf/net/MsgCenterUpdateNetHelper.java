/*
 * Posts one message id to store/storeorder/message/update on the server host from
 * NetInterfaceHelper, under the key "id", with the reply set to be parsed as JSON.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class MsgCenterUpdateNetHelper extends ConnectNetHelper {

	private String id;
	/**
	 * One map is reused for the helper's lifetime; its single entry is replaced on each call.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public MsgCenterUpdateNetHelper(HeaderInterface headers, Activity context) {
		super(headers, context);
		// POST carries the id in the request body.
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public String initServerUrl() {
		return new StringBuilder(String.valueOf(NetInterfaceHelper.getServerHost())).append("store/storeorder/message/update")
				.toString();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Reads the field at request time, so setId must come first; a missing id is stored as a
		// null value.
		parameter.put("id", id);
		return parameter;
	}

	@Override
	public void requestSuccess(Object obj) {

	}

	@Override
	public Object initParser() {
		return null;
	}

}
