/*
 * Sends a store recommendation request for a user and a store to the server host's
 * STORE_ADDCOMMEND_URL, with user_id and store_id parameters. The constructor leaves the HTTP and
 * parse types to the base class.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

/**
 * 为获取推荐添加接口
 *
 */
public class SFStoreAddCommendNetHelper extends ConnectNetHelper {
	
	private String userId;
	private String storeId;
	
	public String getUserId() {
		return userId;
	}
	

	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}


	public SFStoreAddCommendNetHelper(HeaderInterface headerInterface,
			Activity activity) {
		super(headerInterface, activity);
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost()
		+ NetInterfaceHelper.STORE_ADDCOMMEND_URL;
		
	}

	@Override
	public HashMap<String, String> initParameter() {
		// A fresh map on each call carries only the current user and store ids; unset ids go out
		// as null entries.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("store_id", storeId);
		return params;
	}

	@Override
	public void requestSuccess(Object parser) {
		
	}

	@Override
	public Object initParser() {
		return null;
	}
	
	

}
