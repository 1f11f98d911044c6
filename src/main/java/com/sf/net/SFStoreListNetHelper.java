/*
 * Fetches a page of stores near a position by GET from the server host's STORE_LIST_URL,
 * optionally filtered by business type, and parses the JSON reply with SFStoreListParser. Callers
 * fill the setters, and initParameter reads them into a fresh map each time.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.parse.SFStoreListParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 获取附近商家列表或者搜索的接口
 * 
 */
public class SFStoreListNetHelper extends ConnectNetHelper {

	private String userId;
	private int curPage;
	private String latitude;
	private String longitude;
	/**
	 * A value of 0 or less means no filter; only positive values are sent.
	 */
	private int businessType;
	

	public int getBusinessType() {
		return businessType;
	}


	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}


	public SFStoreListNetHelper(HeaderInterface headerInterface,
			Activity activity) {
		super(headerInterface, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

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

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public HashMap<String, String> initParameter() {

		HashMap<String, String> params = new HashMap<String, String>();

		// user_id, cur_page, latitude and longitude are always sent, nulls included. cur_page
		// becomes decimal text, so 1 is sent as "1".
		params.put("user_id", userId);
		params.put("cur_page", curPage + "");
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		// Adds business_type only when it is positive. A businessType of 2 sends "2", while the
		// default 0 or any negative value leaves the key out.
		if(businessType > 0){
			params.put("business_type", businessType + "");
		}
		return params;
	}

	@Override
	public Object initParser() {
		return new SFStoreListParser();
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost()
				+ NetInterfaceHelper.STORE_LIST_URL;
	}

	@Override
	public void requestSuccess(Object result) {

	}
}
