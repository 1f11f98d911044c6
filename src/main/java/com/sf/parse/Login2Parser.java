/*
 * Reads a flat login reply directly with JSONObject into six fields, in the order status,
 * mobileIsValidation, userId, phone, name, mail. A missing or mistyped key stops the reading there
 * and leaves the later fields at their earlier values, or null and 0 on a first call; the error is
 * only printed. parse(String) returns null, so callers read the getters.
 */
package com.sf.parse;

import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Login2Parser implements DefaultJSONData {
	private String name;

	private String mail;

	private String userId;
	
	private int status;
	
	private int mobileIsValidation;
	
	private String phone;
	
	public String getName() {
		return name;
	}

	public String getMail() {
		return mail;
	}

	public String getUserId() {
		return userId;
	}

	public int getStatus() {
		return status;
	}

	public int getMobileIsValidation() {
		return mobileIsValidation;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	public Object parse(String jsonData) {
		try {
			JSONObject result = new JSONObject(jsonData);
			status = result.getInt("status");
			mobileIsValidation = result.getInt("mobileIsValidation");
			userId = result.getString("userId");
			phone = result.getString("phone");
			name = result.getString("name");
			mail = result.getString("mail");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Object parse(File file) {
		return null;
	}

}
