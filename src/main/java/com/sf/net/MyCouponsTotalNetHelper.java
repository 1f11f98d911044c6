/*
 * Fetches a user's coupon totals from api/user/coupon/queryUserCoupon on the server host with GET
 * and returns the MyCouponsTotalParser result to the MyCouponsTotalActivity that created the
 * helper. Parameters come only from the map given to setmParamsHashMap.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.MyCouponsTotalActivity;
import com.sf.parse.MyCouponsTotalParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class MyCouponsTotalNetHelper extends ConnectNetHelper {

	/**
	 * Public key names callers can use for parameters; this class never adds them itself.
	 */
	public static final String ENCRYPT = "encrypt";
	public static final String TIMESTAMP = "timestamp";
	private HashMap<String, String> mParamsHashMap;
	private MyCouponsTotalActivity mActivity;

	public MyCouponsTotalNetHelper(HeaderInterface headers, Activity context) {
		super(headers, context);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
		// The cast fails at construction with ClassCastException if the context is any other
		// activity class.
		this.mActivity = (MyCouponsTotalActivity) context;
	}

	@Override
	public String initServerUrl() {
		return new StringBuilder(String.valueOf(NetInterfaceHelper.getServerHost())).append("api/user/coupon/queryUserCoupon").toString();
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Returns null if no map was supplied.
		return mParamsHashMap;
	}

	public void setmParamsHashMap(HashMap<String, String> mParamsHashMap) {
		this.mParamsHashMap = mParamsHashMap;
	}

	@Override
	public void requestSuccess(Object obj) {
		mActivity.requestSuccess((MyCouponsTotalParser) obj);
	}

	@Override
	public Object initParser() {
		return new MyCouponsTotalParser();
	}

}
