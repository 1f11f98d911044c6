/*
 * Parses a coupon-totals reply in the same way. A content that exactly equals NO_LOGIN is stored
 * and returned as a String. Anything else is read as JSON and wrapped in a Response, and Gson maps
 * its "result" object onto Result's counters and amounts. The parsed values stay in fields, so the
 * getters read the latest parse.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponsTotalParser implements DefaultJSONData{
	
	public static final String NO_LOGIN = "n0l0gin";
	private Response mResponse;
	private Result result;
	private String noLogin;

	public Result getResult() {
		return result;
	}

	@Override
	public Object parse(String content) {
		
		try {
			
			// Returning the String, not a Result, is what marks this case, so callers must check
			// the type before casting.
			if( NO_LOGIN.equals(content)) {
				noLogin = content;
				return noLogin;
			}

			JSONObject json = new JSONObject(content);
			
			mResponse = new Response(json);
			
			Gson gson = new Gson();
			result = gson.fromJson(json.getJSONObject("result").toString(), Result.class);
			
		} catch (JSONException e) {
			// Only JSONException is caught, which covers malformed content and a missing or
			// non-object "result" key. A Gson type mismatch is a runtime exception and leaves
			// parse. After a caught error, result is null or still holds the previous call's
			// value.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object parse(File file) {
		return null;
	}

	public Response getResponse() {
		return mResponse;
	}

	public String getNoLogin() {
		return noLogin;
	}

	/**
	 * Gson sets each field from the key of the same name; a key absent from the JSON leaves its
	 * field at the default, 0 or null.
	 */
	public static class Result {

		private int usedAmt;
		private int success;
		private String message;
		private int allCount;
		private float sumAmt;
		private int usedCount;
		private int effeCount;
		private int expiCount;
		private float expiAmt;
		private float effeAmt;
		
		
		public int getUsedAmt() {
			return usedAmt;
		}
		public void setUsedAmt(int usedAmt) {
			this.usedAmt = usedAmt;
		}
		public int getSuccess() {
			return success;
		}
		public void setSuccess(int success) {
			this.success = success;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public int getAllCount() {
			return allCount;
		}
		public void setAllCount(int allCount) {
			this.allCount = allCount;
		}
		public float getSumAmt() {
			return sumAmt;
		}
		public void setSumAmt(float sumAmt) {
			this.sumAmt = sumAmt;
		}
		public int getUsedCount() {
			return usedCount;
		}
		public void setUsedCount(int usedCount) {
			this.usedCount = usedCount;
		}
		public int getEffeCount() {
			return effeCount;
		}
		public void setEffeCount(int effeCount) {
			this.effeCount = effeCount;
		}
		public int getExpiCount() {
			return expiCount;
		}
		public void setExpiCount(int expiCount) {
			this.expiCount = expiCount;
		}
		public float getExpiAmt() {
			return expiAmt;
		}
		public void setExpiAmt(float expiAmt) {
			this.expiAmt = expiAmt;
		}
		public float getEffeAmt() {
			return effeAmt;
		}
		public void setEffeAmt(float effeAmt) {
			this.effeAmt = effeAmt;
		}
		
	}
	
}
