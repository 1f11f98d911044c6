/*
 * Searches the user's followed stores page by page via GET to the server host's
 * STORE_SEARCH_BY_ATTENTION path. The JSON reply is parsed with SFStoreMyAttentionParser.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.parse.SFStoreMyAttentionParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 *  搜索我的关注接口
 * 
 */
public class SFStoreSearchByAttentionNetHelper extends ConnectNetHelper {

	private String userId;
	/**
	 * Page number, sent as decimal text; it stays 0 until setCurPage is called.
	 */
	private int curPage;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	/**
	 * Fixes GET and JSON parsing before any request is built.
	 */
	public SFStoreSearchByAttentionNetHelper(HeaderInterface headerInterface,
			Activity activity) {
		super(headerInterface, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost()
				+ NetInterfaceHelper.STORE_SEARCH_BY_ATTENTION;
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Builds a fresh map on each call with exactly two keys: user_id, which is null if unset,
		// and cur_page; a curPage of 4 gives "4".
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("user_id", userId);
		params.put("cur_page", curPage + "");

		return params;
	}

	@Override
	public void requestSuccess(Object result) {

	}


	@Override
	public Object initParser() {
		return new SFStoreMyAttentionParser();
	}

}
