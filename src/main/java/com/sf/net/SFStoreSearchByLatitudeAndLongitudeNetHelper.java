/*
 * Searches stores around a latitude and longitude by GET to the server host's
 * STORE_SEARCH_BY_LATITUDE_AND_LONGITUDE path, parsing the JSON reply with SFStoreListParser. The
 * user, city and business type are optional. initParameter drops or defaults them as described
 * below, building a new map on each call.
 */
package com.sf.net;

import android.app.Activity;
import android.text.TextUtils;

import com.sf.parse.SFStoreListParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 搜索获得以经纬度定位为中心的数据
 * 
 */
public class SFStoreSearchByLatitudeAndLongitudeNetHelper extends
		ConnectNetHelper {

	private String userid;
	private String cityId;
	private int curPage;
	private int businessType;
	private String latitude;
	private String longitude;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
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

	public SFStoreSearchByLatitudeAndLongitudeNetHelper(
			HeaderInterface headerInterface, Activity activity) {
		super(headerInterface, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost()
				+ NetInterfaceHelper.STORE_SEARCH_BY_LATITUDE_AND_LONGITUDE;
	}

	@Override
	public HashMap<String, String> initParameter() {

		HashMap<String, String> params = new HashMap<String, String>();

		// cur_page, latitude and longitude are always present; a curPage of 0 is sent as "0".
		params.put("cur_page", curPage + "");
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		// TextUtils.isEmpty treats null and "" alike, so user_id appears only when a non-empty id
		// was set.
		if (!TextUtils.isEmpty(userid)) {
			params.put("user_id", userid);
		}
		// A null city id is replaced by "" and written back to the field. So cityid is always
		// sent, and getCityId returns "" afterward.
		if (cityId == null)
			cityId = "";
		params.put("cityid", cityId);
		// Same rule as the store list: only a positive business type adds business_type, so 5
		// sends "5".
		if (businessType > 0) {
			params.put("business_type", businessType + "");
		}
		return params;
	}

	@Override
	public void requestSuccess(Object result) {

	}

	@Override
	public Object initParser() {
		return new SFStoreListParser();
	}

}
