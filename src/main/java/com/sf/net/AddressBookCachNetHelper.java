/*
 * Requests the user's address book from the address-book endpoint and parses the reply with
 * AddressBookCacheParser. It sends the user id and the address-book time. Set both through the
 * setters before the request is built, because initParameter reads them at that point.
 * requestSuccess does nothing, so no result is handed back through this helper.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.parse.AddressBookCacheParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;

import java.util.HashMap;

public class AddressBookCachNetHelper extends ConnectNetHelper {

	private String userId;
	private String addrBookTime;
	
	
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAddrBookTime() {
		return addrBookTime;
	}

	public void setAddrBookTime(String addrBookTime) {
		this.addrBookTime = addrBookTime;
	}

	public AddressBookCachNetHelper(HeaderInterface header, Activity activity) {
		super(header, activity);
	}

	@Override
	public String initServerUrl() {
		
		return NetInterfaceHelper.getServerHost() + NetInterfaceHelper.GET_ADDRESS_BOOK;
	}

	@Override
	public HashMap<String, String> initParameter() {
		// A new map on each call means no value carries over from an earlier request.
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user_id", userId);
		parameter.put("addr_book_tm", addrBookTime);		
		return parameter;
	}

	@Override
	public void requestSuccess(Object obj) {
		
	}

	@Override
	public Object initParser() {
		return new AddressBookCacheParser();
	}

}
