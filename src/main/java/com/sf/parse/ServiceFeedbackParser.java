/*
 * Handles a service feedback reply the same way as ServiceFeedbackOSParser: a Response from the
 * whole object and a field-less Result mapped from "result", both kept in fields for the getters.
 * parse(File) always returns null.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务评价Parser;
 *
 * */
public class ServiceFeedbackParser implements DefaultJSONData {
	private Response response;

	public Response getResponse() {
		return response;
	}

	public static class Result {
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
			// If "result" is absent or not an object, the JSONException is printed and result
			// keeps its earlier value.
			result = g.fromJson(jsR.getJSONObject("result").toString(),
					Result.class);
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
