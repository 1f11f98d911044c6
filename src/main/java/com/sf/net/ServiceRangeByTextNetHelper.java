/*
 * Posts a province, a city and a postal code to the delivery-range endpoint, parses the JSON reply
 * with ServiceRangeByTextParser and passes it to ServiceRangeSearchByTextActivity.onSearchSuccess.
 * All three fields must be set before initParameter is called, since it reads them only at that
 * point.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.ServiceRangeSearchByTextActivity;
import com.sf.parse.ServiceRangeByTextParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
*@类描述：根据省，市，邮编查询派送范围时request服务类
*/

public class ServiceRangeByTextNetHelper extends ConnectNetHelper {
	private String province;
	private String city;
	private String zipCode;
	/**
	 * Built once and reused, so each call overwrites the same three keys; a field left unset is
	 * stored as a null value.
	 */
	private HashMap<String, String> parameter;	// 放置参数

	/**
	 * The activity must be a ServiceRangeSearchByTextActivity, or the cast in requestSuccess
	 * throws ClassCastException.
	 */
	public ServiceRangeByTextNetHelper(HeaderInterface headerface, Activity activity) {
		super(headerface, activity);
		parameter = new HashMap<String, String>();
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("province", province);
		parameter.put("city", city);
		parameter.put("zip_code", zipCode);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new ServiceRangeByTextParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "queryDeliverRange.action";
	}

	@Override
	public void requestSuccess(Object obj) {
		((ServiceRangeSearchByTextActivity)activity).onSearchSuccess(((ServiceRangeByTextParser) obj));
	}
}
