/*
 * Queries the product catalogue by GET from the server host's STORE_PRODUCT_TYPE path. It sends
 * src and dest as query values and parses the JSON reply with SFStoreListParser.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.parse.SFStoreListParser;
import com.sf.tools.NetInterfaceHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 商品库查询接口
 *
 */
public class ProductTypeNetHelper extends ConnectNetHelper{
	
	/**
	 * Both are read only when initParameter runs; unset values go out as null entries.
	 */
	private String src;
	private String dest;
	
	
	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public ProductTypeNetHelper(HeaderInterface headerInterface, Activity activity) {
		super(headerInterface, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// A new map is built on every call, so each request carries only the current src and dest.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("src", src);
		params.put("dest", dest);
		return params;
	}

	@Override
	public Object initParser() {
		return new SFStoreListParser();
	}

	@Override
	public String initServerUrl() {
		return NetInterfaceHelper.getServerHost()
				+ NetInterfaceHelper.STORE_PRODUCT_TYPE;
				
	}

	@Override
	public void requestSuccess(Object result) {
		
	}
	

}
