/*
 * Reads the top-level status, message and userId into public fields, then lets Gson map the
 * "result" object onto Result with userid, true_name, phone and email. The reads run in order and
 * stop at the first missing key or non-numeric status. A reply without "userId", for example,
 * updates status and message but leaves userId and result from an earlier call, and parse returns
 * that old result. No Response is ever built here, so getResponse returns null.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json
 * 
 */
public class RegisterCnParser implements DefaultJSONData {

	public int status;
	public String message;
	public String userId;
	private Response response;
	private Result result;
	
	
	public Response getResponse() {
		return response;
	}


	public Result getResult() {
		return result;
	}


	@Override
	public Object parse(String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			status = jsonObject.getInt("status");
			message = jsonObject.getString("message");
			userId = jsonObject.getString("userId");
			
			Gson g = new Gson();
			result = g.fromJson(jsonObject.getJSONObject("result").toString(), Result.class);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object parse(File jsonFile) {
		return null;
	}

	public class Result{
		/**
		 * The nested key is "userid" in lower case, unlike the top-level "userId" read in parse.
		 */
		@SerializedName("userid")
		private String userId; //用户id
		@SerializedName("true_name")
		private String trueName; //真名
		private String phone;
		private String email; //邮箱

		public String getUserId() {
			return userId;
		}

		public String getTrueName() {
			return trueName;
		}

		public String getPhone() {
			return phone;
		}
		public String getEmail(){
			return email;
		}
		
		
	}
}
