/*
 * Queries a user's coupons from api/user/coupon/query on the server host with GET and passes the
 * MyCouponsListParser result to the MyCouponsListActivity that built the helper. The query
 * parameters are whatever map the caller supplies through setmParamsHashMap, and it must be set
 * before the request.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.MyCouponsListActivity;
import com.sf.parse.MyCouponsListParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class MyCouponsListNetHelper extends ConnectNetHelper {

	/**
	 * Public key names for the coupon query parameters; the class itself never inserts them into
	 * the map.
	 */
	public static final String STATUS = "status";
	public static final String COUPONTYPE = "couponType";
	public static final String AMT = "amt";
	public static final String TIMESTAMP = "timestamp";
	public static final String ENCRYPT = "encrypt";
	private HashMap<String, String> mParamsHashMap;
	private MyCouponsListActivity mActivity;

	public MyCouponsListNetHelper(HeaderInterface headers, Activity context) {
		super(headers, context);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
		// The cast happens at construction, so a context that is not a MyCouponsListActivity fails
		// with ClassCastException immediately rather than when the response arrives.
		this.mActivity = (MyCouponsListActivity) context;
	}

	@Override
	public String initServerUrl() {
		return new StringBuilder(String.valueOf(NetInterfaceHelper.getServerHost())).append("api/user/coupon/query").toString();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Null until setmParamsHashMap is called; the caller's map is used directly.
		return mParamsHashMap;
	}

	/**
	 * Stores the reference without copying, so edits the caller makes before the request is sent
	 * are included.
	 */
	public void setmParamsHashMap(HashMap<String, String> paramsHashMap) {
		this.mParamsHashMap = paramsHashMap;
	}

	@Override
	public void requestSuccess(Object obj) {
		mActivity.requestSuccess((MyCouponsListParser) obj);
	}

	@Override
	public Object initParser() {
		return new MyCouponsListParser();
	}

}
