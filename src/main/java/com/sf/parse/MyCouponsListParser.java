/*
 * Turns a coupon-list reply into typed objects. parse(String) returns a fixed sentinel string
 * unchanged when the content equals it exactly. Otherwise it wraps the top-level JSON in a
 * Response and has Gson map the "result" object into Result, whose "coupons" array becomes a list
 * of Coupons. The getters expose only what the latest parse stored, and they are null before any
 * parse.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponsListParser implements DefaultJSONData{
	
	private Response response;
	private String noLogin;
	private Result result;
	
	
	public Response getResponse() {
		return response;
	}


	public String getNoLogin() {
		return noLogin;
	}


	public Result getResult() {
		return result;
	}


	@Override
	public Object parse(String content) {
		
		try {
			
			// On a match, parse returns a String rather than a Result, so callers must check the
			// type before casting. Calling equals on the literal means a null content does not
			// fail at this check.
			if( "n0l0gin".equals(content)) {
				noLogin = content;
				return noLogin;
			}

			JSONObject json = new JSONObject(content);
			
			response = new Response(json);
			
			Gson gson = new Gson();
			result = gson.fromJson(json.getJSONObject("result").toString(), Result.class);
			
		} catch (JSONException e) {
			e.printStackTrace();

		} catch (Exception e) {
			// Any Exception, Gson errors included, is swallowed here. The method then returns
			// result, which is null on a fresh parser or still holds the value from an earlier
			// call, since no field is reset.
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public Object parse(File file) {
		return null;
	}

	public static class Result {

		/**
		 * Gson fills this from the JSON key "coupons"; the Coupons fields use their own names as
		 * keys.
		 */
		@SerializedName("coupons")
		private List<Coupons> couponsList;

		public List<Coupons> getCouponsList() {
			return couponsList;
		}
	
		public static class Coupons implements Serializable {
			private static final long serialVersionUID = 1L;
			private String couponNo;
			private String checkCode;
			private long effectTm;
			private String status;
			private String couponType;
			private String amt;
			private long invalidTm;
			public String getCouponNo() {
				return couponNo;
			}
			public void setCouponNo(String couponNo) {
				this.couponNo = couponNo;
			}
			public String getCheckCode() {
				return checkCode;
			}
			public void setCheckCode(String checkCode) {
				this.checkCode = checkCode;
			}
			public long getEffectTm() {
				return effectTm;
			}
			public void setEffectTm(long effectTm) {
				this.effectTm = effectTm;
			}
			public static long getSerialversionuid() {
				return serialVersionUID;
			}
			public String getStatus() {
				return status;
			}
			public void setStatus(String status) {
				this.status = status;
			}
			public String getCouponType() {
				return couponType;
			}
			public void setCouponType(String couponType) {
				this.couponType = couponType;
			}
			public String getAmt() {
				return amt;
			}
			public void setAmt(String amt) {
				this.amt = amt;
			}
			public long getInvalidTm() {
				return invalidTm;
			}
			public void setInvalidTm(long invalidTm) {
				this.invalidTm = invalidTm;
			}

			
		}
	}
}
