/*
 * Posts a service type to getSfServiceInfo.action on the API host and hands the parsed
 * ServiceListPaser result to the NoPostActivity that created the helper. The type must be set
 * before the request builds its parameters.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.NoPostActivity;
import com.sf.parse.ServiceListPaser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class NoPostNetHelper extends ConnectNetHelper {
	
	private String type;
	/**
	 * One map is reused for every request from this helper, and its "type" entry is replaced each
	 * time.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();

	public NoPostNetHelper(HeaderInterface headers, Activity context) {
		super(headers, context);
		// POST sends the type in the body, and the reply is parsed as JSON.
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
		// An unset type is sent as a null value.
		parameter.put("type", type);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new ServiceListPaser();
	}

	@Override
	public String initServerUrl() {
		return new StringBuilder(String.valueOf(AppHelper.getApiHost())).append("getSfServiceInfo.action").toString();
	}

	/**
	 * Casts the inherited activity, so constructing the helper with any activity other than
	 * NoPostActivity throws ClassCastException on success.
	 */
	@Override
	public void requestSuccess(Object obj) {
		((NoPostActivity)activity).postSuccess((ServiceListPaser)obj);
	}

}
