/*
 * Posts a query type to the service-info endpoint, parses the JSON reply with ServiceListPaser and
 * hands it to ServiceShowActivity.postSuccess. type must be set before the request, since
 * initParameter reads it only when called.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.ServiceShowActivity;
import com.sf.parse.ServiceListPaser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
*@类描述：获取服务列表request服务类
*/

public class ServiceListNetHelper extends ConnectNetHelper {
	private String type;						// 查询类型
	/**
	 * Created once and reused, so each call overwrites the single "type" entry; if type was never
	 * set, it is stored as a null value.
	 */
	private HashMap<String, String> parameter;	// 放置参数

	/**
	 * The activity must be a ServiceShowActivity, or the cast in requestSuccess throws
	 * ClassCastException.
	 */
	public ServiceListNetHelper(HeaderInterface headerface, Activity activity) {
		super(headerface, activity);
		parameter = new HashMap<String, String>();
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("type", type);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new ServiceListPaser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "getSfServiceInfo.action";
	}

	@Override
	public void requestSuccess(Object obj) {
		((ServiceShowActivity)activity).postSuccess((ServiceListPaser)obj);
	}
}
