package com.sf.net;

import android.app.Activity;

import com.sf.parse.SFStoreAttentionParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * Follows or unfollows a store for the user; type is the current follow state ("0" not followed, so
 * the request follows it). SFStoreDetailActivity sends it through NetworkingHelper and reads the
 * SFStoreAttentionParser itself.
 */
public class SFStoreAttentionNetHelper extends ConnectNetHelper {

	private String userId;
	private String storeId;
	private String type;

	public SFStoreAttentionNetHelper(HeaderInterface headers, Activity activity) {
		super(headers, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("user_id", userId);
		parameter.put("store_id", storeId);
		parameter.put("type", type);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new SFStoreAttentionParser();
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + NetInterfaceHelper.STORE_ATTENTION_URL;
	}

	/**
	 * The caller reads the parser that NetworkingHelper returns; nothing more to do here.
	 */
	@Override
	public void requestSuccess(Object obj) {
	}
}
