/*
 * Posts a country code and a postal code to the queryDeliverRangeEn endpoint. It parses the JSON
 * reply with ServiceRangeByTextParser and passes it to
 * ServiceRangeSearchByTextActivityOS.onSearchSuccess. Both fields must be set before initParameter
 * is called, since it reads them only at that point.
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
*@类描述：根据国家代码，邮编查询派送范围时request服务类
*/

public class ServiceRangeByTextNetHelperMLTWEN extends ConnectNetHelper {
	private String country_code;
	private String post_code;
	
	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public String getPost_code() {
		return post_code;
	}

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}

	/**
	 * Created in the constructor and reused, so each call overwrites the "zip_code" and
	 * "country_code" entries; unset fields are stored as null values.
	 */
	private HashMap<String, String> parameter;	// 放置参数
	/**
	 * The activity must be a ServiceRangeSearchByTextActivityOS, or the cast in requestSuccess
	 * throws ClassCastException.
	 */
	public ServiceRangeByTextNetHelperMLTWEN(HeaderInterface headerface, Activity activity) {
		super(headerface, activity);
		parameter = new HashMap<String, String>();
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// post_code is sent under the key "zip_code", which matches the key the other range
		// helpers use for the postal code.
		parameter.put("zip_code", post_code);
		parameter.put("country_code", country_code);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new ServiceRangeByTextParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "queryDeliverRangeEn.action";
	}

	@Override
	public void requestSuccess(Object obj) {
		((ServiceRangeSearchByTextActivityOS)activity).onSearchSuccess(((ServiceRangeByTextParser) obj));
	}
}
