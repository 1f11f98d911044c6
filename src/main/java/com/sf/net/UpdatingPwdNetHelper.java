/*
 * Changes a user's password by POSTing the user id with the old and new passwords to
 * updateUserPassword.action, then passes the parsed UpdatingPwdParser to the
 * UpdatingPasswordActivity. The three setters must run before the request, because initParameter
 * copies the fields into the map at that point.
 */
package com.sf.net;

import android.app.Activity;

import com.sf.activity.UpdatingPasswordActivity;
import com.sf.parse.UpdatingPwdParser;
import com.sf.tools.AppHelper;
import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

public class UpdatingPwdNetHelper extends ConnectNetHelper {

	private HashMap<String,String> parameter = new HashMap<String, String>();
	private String userId;
	private String oldPwd;
	private String newPwd;
	
	public UpdatingPwdNetHelper(HeaderInterface headers,Activity activity) {
		super(headers,activity);
		setHttpType(AbstractNetworkWrapper.HTTP_TYPE_POST);
		setParseType(ParserFactory.PARSE_TYPE_JSON);
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getOldPwd() {
		return oldPwd;
	}
	
	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}
	
	public String getNewPwd() {
		return newPwd;
	}
	
	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
	
	@Override
	public HashMap<String, String> initParameter() {
		// The map is reused, so each call overwrites these three keys with the current field
		// values; an unset field is stored as null.
		parameter.put("userid",userId);
		parameter.put("old_password", oldPwd);
		parameter.put("new_password",newPwd);
		return parameter;
	}

	@Override
	public Object initParser() {
		return new UpdatingPwdParser();
	}

	@Override
	public String initServerUrl() {
		return AppHelper.getApiHost() + "updateUserPassword.action";
	}

	@Override
	public void requestSuccess(Object obj) {
			((UpdatingPasswordActivity)activity).onUpdateSuccess((UpdatingPwdParser)obj);
	}
}
