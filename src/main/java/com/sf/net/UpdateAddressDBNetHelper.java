/*
 * POSTs an address database version and a table name to queryTMRangeInfo.action and parses the
 * JSON reply with an UpdateAddressDBParser. Callers set both values through the setters before the
 * request, because initParameter reads them only at that moment.
 */
package com.sf.net;

import android.app.Activity;
import android.content.Context;

import com.sf.parse.UpdateAddressDBParser;
import com.sf.tools.AppHelper;
import com.sf.tools.WidgetNetHelp;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.parse.ParserFactory;
import com.britenix.android.tools.Log;

import java.util.HashMap;

public class UpdateAddressDBNetHelper extends WidgetNetHelp {

	private String address_db_ver;
	private String table_name;

	private HashMap<String, String> parameter = new HashMap<String, String>();
	
	public void setAddress_db_ver(String address_db_ver) {
		this.address_db_ver = address_db_ver;
	}

	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}

	public UpdateAddressDBNetHelper(HashMap<String, String> headers,Context context) {
		// The Context is cast to Activity, so the constructor works only when given an Activity.
		super(headers,(Activity)context);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// The same map is reused, so each call overwrites both keys with the current values; a
		// value not yet set goes in as null.
		parameter.put("address_db_ver", address_db_ver);
		parameter.put("table_name", table_name);
		Log.e("@devlog", "{\"address_db_ver\":"+address_db_ver+",\"table_name\":"+table_name+"}");
		return parameter;
	}

	@Override
	public Object initParser() {
		return new UpdateAddressDBParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "queryTMRangeInfo.action";
	}

	@Override
	public void requestSuccess(Object obj) {
	}
}
