package com.sf.net;

import android.app.Activity;

import com.sf.parse.SFStoreDetailParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * Fetches one store's detail (with the user's follow state when a user id is set).
 * SFStoreDetailActivity sends it through NetworkingHelper and reads the SFStoreDetailParser itself.
 */
public class SFStoreDetailNetHelper extends ConnectNetHelper {

	private String storeCode;
	private String userId;

	public SFStoreDetailNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public void setStoreCode(String storeCode) {
		this.storeCode = storeCode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("store_id", storeCode);
		parameter.put("user_id", userId);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new SFStoreDetailParser();
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + NetInterfaceHelper.STORE_DETAIL_URL;
	}

	/**
	 * The caller reads the parser that NetworkingHelper returns; nothing more to do here.
	 */
	@Override
	public void requestSuccess(Object obj) {
	}
}
