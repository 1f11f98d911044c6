/*
 * Posts a start country code, a destination country code and a postal code to the international
 * delivery-range endpoint. It parses the JSON reply with ServiceRangeByTextParser and passes the
 * result to ServiceRangeSearchByTextActivityOS.onSearchSuccess. The request is the same as in
 * ServiceRangeByTextNetHelperIntl; only the callback activity type differs. All fields must be set
 * before initParameter runs.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.ServiceRangeSearchByTextActivityOS;
import com.sf.parse.ServiceRangeByTextParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
*@类描述：根据始发国家，目的国家，邮编查询派送范围时request服务类
*/

public class ServiceRangeByTextNetHelperIntlOS extends ConnectNetHelper {
	private String startCountryCode;
	private String destCountryCode;
	private String post_code;
	public String getStartCountryCode() {
		return startCountryCode;
	}

	public void setStartCountryCode(String startCountryCode) {
		this.startCountryCode = startCountryCode;
	}

	public String getDestCountryCode() {
		return destCountryCode;
	}

	public void setDestCountryCode(String destCountryCode) {
		this.destCountryCode = destCountryCode;
	}

	/**
	 * Single map reused across calls, so each request overwrites the same three keys; unset fields
	 * are stored as null values.
	 */
	private HashMap<String, String> parameter;	// 放置参数

	public String getPost_code() {
		return post_code;
	}

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}

	/**
	 * The activity passed here must be a ServiceRangeSearchByTextActivityOS, or the cast in
	 * requestSuccess fails with ClassCastException.
	 */
	public ServiceRangeByTextNetHelperIntlOS(HeaderInterface headerface, Activity activity) {
		super(headerface, activity);
		parameter = new HashMap<String, String>();
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("startCountryCode", startCountryCode);
		parameter.put("destCountryCode", destCountryCode);
		parameter.put("zip_code", post_code);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new ServiceRangeByTextParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "queryIntlDeliverRange.action";
	}

	@Override
	public void requestSuccess(Object obj) {
		((ServiceRangeSearchByTextActivityOS)activity).onSearchSuccess(((ServiceRangeByTextParser) obj));
	}
}
