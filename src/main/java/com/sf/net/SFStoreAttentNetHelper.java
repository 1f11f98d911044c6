/*
 * Loads a page of stores by GET, either the user's followed list or nearby ones, and parses the
 * JSON into ShipmentStoreListParser. The status given to the three-argument constructor picks both
 * the URL in initServerUrl and the activity callback requestSuccess calls, so the two switches
 * must stay in step. Statuses 1 and 3 use the followed-stores URL and 2 and 4 the nearby URL.
 * Statuses 1 and 2 report to StoreShipmentListActivity, and 3 and 4 to StoreReceviceListActivity.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.StoreReceviceListActivity;
import com.sf.activity.StoreShipmentListActivity;
import com.sf.parse.ShipmentStoreListParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 获取关注列表的接口或者附近商家列表
 * 
 */
public class SFStoreAttentNetHelper extends ConnectNetHelper {

	private String userId;
	/**
	 * Sent as decimal text, so 3 becomes "3"; it stays 0 until set.
	 */
	private int curPage;
	private String latitude;
	private String longitude;
	/**
	 * Stays 0 with the two-argument constructor. Requests then go to STORE_LIST_URL and report
	 * through StoreShipmentListActivity.attentionSuccess via the default branches.
	 */
	private int status;
	Activity storeActivity;

	public SFStoreAttentNetHelper(HeaderInterface headerInterface,
			Activity activity) {
		super(headerInterface, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
		storeActivity = activity;
	}

	public SFStoreAttentNetHelper(HeaderInterface headerInterface,
			Activity activity, int status) {
		super(headerInterface, activity);
		// status = 1 关注列表 = 2 获取附近列表
		this.status = status;
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
		storeActivity = activity;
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

		// Each call builds a new map, and all four keys are always present, with null for any
		// field left unset.
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("user_id", userId);
		params.put("cur_page", curPage + "");
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		return params;
	}

	@Override
	public Object initParser() {
		return new ShipmentStoreListParser();
	}

	@Override
	public String initServerUrl() {
		// The default branch covers 0 and any value outside 1 to 4; for example, 5 falls back to
		// STORE_LIST_URL.
		String purl = "";
		switch (status) {
		case 1:
			purl = NetInterfaceHelper.getServerHost()
					+ NetInterfaceHelper.STORE_LIST_ATTENTION_URL;// 我的关注
			break;
		case 2:
			purl = NetInterfaceHelper.getServerHost()
					+ NetInterfaceHelper.STORE_LIST_NEAR_URL;// 附近商家
			break;
		case 3:
			purl = NetInterfaceHelper.getServerHost()
					+ NetInterfaceHelper.STORE_LIST_ATTENTION_URL;// 我的关注
			break;
		case 4:
			purl = NetInterfaceHelper.getServerHost()
					+ NetInterfaceHelper.STORE_LIST_NEAR_URL;// 附近商家
			break;
		default:
			purl = NetInterfaceHelper.getServerHost()
					+ NetInterfaceHelper.STORE_LIST_URL;// 小区列表
			break;
		}
		return purl;
	}

	@Override
	public void requestSuccess(Object result) {

		// Must mirror the status cases in initServerUrl. A wrong activity type throws
		// ClassCastException, for example status 3 with a StoreShipmentListActivity.
		switch (status) {
		case 1:
			((StoreShipmentListActivity) activity)
					.attentionSuccess((ShipmentStoreListParser) result);// 我的关注
			break;
		case 2:
			((StoreShipmentListActivity) activity)
					.nearSuccess((ShipmentStoreListParser) result);// 附近商家
			break;
		case 3:
			((StoreReceviceListActivity) activity)
					.attentionSuccess((ShipmentStoreListParser) result);// 我的关注
			break;
		case 4:
			((StoreReceviceListActivity) activity)
					.nearSuccess((ShipmentStoreListParser) result);// 附近商家
			break;
		default:
			((StoreShipmentListActivity) activity)
					.attentionSuccess((ShipmentStoreListParser) result);
			break;
		}
	}
}
