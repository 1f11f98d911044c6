/*
 * Builds a GET request that searches stores by page, latitude, longitude and a condition string,
 * signed with timestamp and encrypt values, and hands the parsed JSON reply to the
 * SFChooseStoreReceiveOSActivity that created it. The setters must run before initParameter,
 * because that method reads the fields only when it is called. initParser supplies a
 * SearchStoreOSHKParser, which is the type requestSuccess casts the result back to.
 */
package com.sf.net;

import com.sf.activity.SFChooseStoreReceiveOSActivity;
import com.sf.parse.SearchStoreOSHKParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class SearchStoreOSHKNetHelper extends ConnectNetHelper {

	/**
	 * Kept with its concrete type, in addition to being passed to super, so that requestSuccess
	 * can call searchScuess without a cast on the activity.
	 */
	private SFChooseStoreReceiveOSActivity activity;
	
	/**
	 * Defaults to 0 when never set, and is sent as its decimal text, so page 3 becomes "3".
	 */
	private int curPage;
	private String latitude;
	private String longitude;
	private String condition;
	private String timestamp;
	private String encrypt;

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

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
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

	/**
	 * GET and JSON are set once here, so every request this helper makes uses them.
	 */
	public SearchStoreOSHKNetHelper(HeaderInterface Header, SFChooseStoreReceiveOSActivity activity) {
		super(Header, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
		this.activity = activity;
	}


	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost() + "api/hk/storeinfo";
	}


	@Override
	public HashMap<String, String> initParameter() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cur_page", String.valueOf(curPage));
		map.put("lat", latitude);
		map.put("lng", longitude);
		map.put("condition", condition);
		map.put("timestamp", timestamp);
		map.put("encrypt", encrypt);
		return map;
	}

	@Override
	public void requestSuccess(Object obj) {
		activity.searchScuess((SearchStoreOSHKParser)obj);
	}
	@Override
	public Object initParser() {
		return new SearchStoreOSHKParser();
	}
}
