/*
 * Turns a registration reply into two values: a Response built from the whole JSON object, and a
 * Result that Gson fills from its nested "result" object. parse(String) stores both in fields, so
 * getResponse and getResult report the last call. parse(File) always returns null.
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
 * 注册模块 解析
 * */
public class RegisterParser implements DefaultJSONData{
	
	private Response response;
	
	public Response getResponse() {
		return response;
	}


	public class Result{
    	
    	@SerializedName("userid")
    	private String userId;
    	
    	/**
    	 * 真实姓名
    	 * */
    	@SerializedName("true_name")
    	private String trueName;
    	private String phone;
    	private String email;


		public String getUserId() {
			return userId;
		}

		public String getTrueName() {
			return trueName;
		}


		public String getPhone() {
			return phone;
		}

		public String getEmail() {
			return email;
		}
    }
    
    /**
     * 响应参数结果
     * */
    private Result result;
    
    
    public Result getResult() {
		return result;
	}


	@Override
	public Object parse(String source) {
		
		try {
			JSONObject jsR = new JSONObject(source);
			response = new Response(jsR);
			
			Gson g = new Gson();
			// No success check gates this mapping. A missing or non-object "result" key throws
			// JSONException, which is only printed, and result keeps the value it had before the
			// call.
			result = g.fromJson(jsR.getJSONObject("result").toString(), Result.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object parse(File file) {
		return null;
	}
}
