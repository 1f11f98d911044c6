/*
 * Sends a GET request with a user id, a timestamp and an encrypt value to the change-waybill
 * endpoint. It parses the JSON reply with ChangeWayBillHKOSParser and passes the result to
 * HomeOSActivity.changeWayBillSuccess. Set the fields through the setters before initParameter
 * runs, since it reads them only at call time.
 */
package com.sf.net;

import com.sf.activity.HomeOSActivity;
import com.sf.parse.ChangeWayBillHKOSParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class SelectChangeWayBillOSNetHelper extends ConnectNetHelper {
	
	/**
	 * Typed reference to the constructor's activity, used by requestSuccess to reach
	 * changeWayBillSuccess.
	 */
	private HomeOSActivity home;
	
	private String userId;
	private String timestamp;
	private String encrypt;
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(String encrypt) {
		this.encrypt = encrypt;
	}

	public SelectChangeWayBillOSNetHelper(HeaderInterface Header, HomeOSActivity activity) {
		super(Header, activity);
		home = activity;
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}
	
	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + "api/hk/change/waybillinfo";
	}
	
	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", String.valueOf(this.userId));
		map.put("timestamp", timestamp);
		map.put("encrypt", encrypt);
		return map;
	}

	@Override
	public void requestSuccess(Object obj) {
		home.changeWayBillSuccess((ChangeWayBillHKOSParser)obj);
	}
	@Override
	public Object initParser() {
		return new ChangeWayBillHKOSParser();
	}

}
