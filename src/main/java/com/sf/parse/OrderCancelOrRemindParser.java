/*
 * Parses an order cancel or remind reply: the top-level JSON becomes a Response, and Gson maps the
 * "result" object onto Result. Result declares no fields, so the returned object carries no data
 * and only shows that the key held an object.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCancelOrRemindParser implements DefaultJSONData{
	
	private Response response;
	private Result result;
	
	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}

	@Override
	public Object parse(String content) {
		
		try {

			JSONObject json = new JSONObject(content);
			
			response = new Response(json);
			
			Gson gson = new Gson();
			result = gson.fromJson(json.getJSONObject("result").toString(), Result.class);
			
			return result;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return result;
		}
	}

	@Override
	public Object parse(File file) {
		return null;
	}
	
	public class Result {
		
	}

}
