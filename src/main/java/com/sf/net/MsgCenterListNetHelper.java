/*
 * Fetches message-center entries for a user and type from store/storeorder/message on the server
 * host with GET. The MsgCenterParser result goes to whichever screen created the helper:
 * HomeActivity receives it as an unread-count update, and MsgCenterListActivity receives it as a
 * refresh. Set user_id and type before the request.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.HomeActivity;
import com.sf.activity.MsgCenterListActivity;
import com.sf.parse.MsgCenterParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class MsgCenterListNetHelper extends ConnectNetHelper {

	private String user_id;
	private String type;
	private HashMap<String, String> parameter = new HashMap<String, String>();
	/**
	 * Kept as a plain Activity so one helper class can serve both screens; requestSuccess picks
	 * the target by runtime type.
	 */
	private Activity activity;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public MsgCenterListNetHelper(HeaderInterface headers, Activity context) {
		super(headers, context);
		this.activity = context;
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public String initServerUrl() {
		return new StringBuilder(String.valueOf(NetInterfaceHelper.getServerHost())).append("store/storeorder/message").toString();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Both keys are rewritten on each call, and fields that were never set go out as null
		// values.
		parameter.put("user_id", user_id);
		parameter.put("type", type);
		return parameter;
	}

	@Override
	public void requestSuccess(Object obj) {
		// instanceof checks come before each cast, so no ClassCastException is possible here; an
		// activity of any other class gets no callback and the result is discarded.
		if(activity instanceof HomeActivity) {
			((HomeActivity)activity).requestMsgCenterUnreadCount((MsgCenterParser) obj);
		} else if(activity instanceof MsgCenterListActivity) {
			((MsgCenterListActivity)activity).onRefreshSuccess((MsgCenterParser)obj);
		}
	}

	@Override
	public Object initParser() {
		return new MsgCenterParser();
	}

}
