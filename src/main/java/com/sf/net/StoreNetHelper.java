/*
 * Sends a user id and an address to the store-list endpoint and passes the reply, parsed by
 * StoreListParser, to StoreActivity.onSuccess. Both fields must be set before initParameter runs,
 * because it reads them only when called.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.StoreActivity;
import com.sf.parse.StoreListParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

/**
*@类描述：根据地址请求附近的营业网点
*/

public class StoreNetHelper extends ConnectNetHelper {
	private String userId;
	private String address;
	/**
	 * Reused across calls, so each request overwrites the "user_id" and "address" keys.
	 */
	private HashMap<String, String> parameter; // 放置参数

	/**
	 * Unlike the other helpers here, this constructor sets neither the HTTP type nor the parse
	 * type, so whatever ConnectNetHelper starts with applies.
	 */
	public StoreNetHelper(HeaderInterface headerface, Activity activity) {
		super(headerface, activity);
		parameter = new HashMap<String, String>();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "getStorelists.action";
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("user_id", userId);
		parameter.put("address", address);
		return parameter;
	}

	@Override
	public void requestSuccess(Object obj) {
		((StoreActivity)activity).onSuccess((StoreListParser)obj);
	}

	@Override
	public Object initParser() {
		return new StoreListParser();
	}

}
