/*
 * Posts an address string and a day code to the service-range endpoint, and parses the JSON reply
 * with ServiceRangeByGPSParser. Set address and time through the setters before the request, since
 * initParameter reads them only when it is invoked.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.parse.ServiceRangeByGPSParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
*@类描述：根据GPS查询派送范围时request服务类
*/

public class ServiceRangeByGPSNetHelper extends ConnectNetHelper {
	/**
	 * These are the day codes that callers pass to setTime; the setter does not check its input,
	 * so any other string is sent unchanged.
	 */
	public static final String WEEKDAY = "1";
	public static final String SATURDAY = "6";
	public static final String SUNDAY = "7";
	
	private String address;						// 查询地址串
	private String time;						// 查询的时间（1,6,7标识周一至周五时间，周六，周日时间）
	/**
	 * Reused across calls, so a repeat request overwrites the "address" and "time" keys rather
	 * than adding new entries.
	 */
	private HashMap<String, String> parameter; // 放置参数

	public ServiceRangeByGPSNetHelper(HeaderInterface headerface, Activity activity) {
		super(headerface, activity);
		parameter = new HashMap<String, String>();
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("address", address);
		parameter.put("time", time);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new ServiceRangeByGPSParser();
	}

	@Override
	public String initServerUrl() {
		// The path has no leading slash, so any separator has to come from the host value.
		return AppHelper.getApiHost() + "locateServiceV2_2.action";
	}

	@Override
	public void requestSuccess(Object obj) {

	}
}
