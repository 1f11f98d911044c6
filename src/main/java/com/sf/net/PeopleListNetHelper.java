/*
 * Loads the user's saved contacts by POST from the queryUserAddress action. The type parameter
 * picks senders or receivers, and the parsed PeopleListParser is delivered to
 * PeopleListActivity.onRetrieveSuccess.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.PeopleListActivity;
import com.sf.parse.PeopleListParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

/**
 * 联系人列表接口
 * 
 */
public class PeopleListNetHelper extends ConnectNetHelper {
	/**
	 * Values for setType: RECEIVER is "1" and SENDER is "0", and they are sent unchanged as the
	 * type parameter.
	 */
	public final static String RECEIVER = "1";
	public final static String SENDER = "0";

	/**
	 * Reused across calls; initParameter overwrites the userid and type keys each time.
	 */
	private HashMap<String, String> parameter = new HashMap<String, String>();

	private String userId;
	private String type;

	public PeopleListNetHelper(HeaderInterface headerInterface, Activity activity) {
		super(headerInterface, activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public HashMap<String, String> initParameter() {
		parameter.put("userid", userId);
		parameter.put("type", type);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new PeopleListParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "queryUserAddress.action";
	}

	/**
	 * The activity given to the constructor must be a PeopleListActivity, or the cast fails with
	 * ClassCastException.
	 */
	@Override
	public void requestSuccess(Object result) {
		((PeopleListActivity) activity)
				.onRetrieveSuccess((PeopleListParser) result);
	}

}
