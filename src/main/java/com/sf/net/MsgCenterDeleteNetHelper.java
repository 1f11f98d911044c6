/*
 * Posts the message ids held in ids to store/storeorder/message/delete on the server host from
 * NetInterfaceHelper. The ids go under the single key "ids", and the reply is set to be parsed as
 * JSON.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class MsgCenterDeleteNetHelper extends ConnectNetHelper {

	private String ids;
	/**
	 * One map is kept for the helper's life, and initParameter overwrites its single entry on each
	 * call.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public MsgCenterDeleteNetHelper(HeaderInterface headers, Activity context) {
		super(headers, context);
		// POST sends the ids in the request body.
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public String initServerUrl() {
		return new StringBuilder(String.valueOf(NetInterfaceHelper.getServerHost())).append("store/storeorder/message/delete").toString();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Read at request time, so setIds must be called first; an unset value is sent as a null
		// entry.
		parameter.put("ids", ids);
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
